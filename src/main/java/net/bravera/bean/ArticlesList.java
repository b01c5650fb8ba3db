package net.bravera.bean;

import java.io.Serializable;

/**
 * List entry for an article. It has the same String fields as ArticlesDetail plus html. It is
 * Serializable with no declared serialVersionUID, so adding, removing or retyping a field changes
 * the computed version. Serialized instances of the old shape then fail to read back.
 */
public class ArticlesList implements Serializable {
  private String ID;
  private String sTitle;
  private String sContent;
  private String CreateTime;
  private String sKeywords;
  private String sSummary;
  private String iType;
  private String ImageUrl;
  private String sLMID;
  private String sLMName;
  private String sWZLY;
  private String sAuthor;
  private String iLLCS;
  private String iState;
  private String html;

/**
 * 
 * @return
 * The ID
 */
public String getID() {
// Accessor names capitalize the field's prefix letter (sTitle becomes getSTitle). Anything that
// looks accessors up by name must use this spelling, not the one in ArticlesDetail.
return ID;
}

/**
 * 
 * @param ID
 * The ID
 */
public void setID(String ID) {
this.ID = ID;
}

/**
 * 
 * @return
 * The sTitle
 */
public String getSTitle() {
return sTitle;
}

/**
 * 
 * @param sTitle
 * The sTitle
 */
public void setSTitle(String sTitle) {
this.sTitle = sTitle;
}

/**
 * 
 * @return
 * The sContent
 */
public String getSContent() {
return sContent;
}

/**
 * 
 * @param sContent
 * The sContent
 */
public void setSContent(String sContent) {
this.sContent = sContent;
}

/**
 * 
 * @return
 * The CreateTime
 */
public String getCreateTime() {
return CreateTime;
}

/**
 * 
 * @param CreateTime
 * The CreateTime
 */
public void setCreateTime(String CreateTime) {
this.CreateTime = CreateTime;
}

/**
 * 
 * @return
 * The sKeywords
 */
public String getSKeywords() {
return sKeywords;
}

/**
 * 
 * @param sKeywords
 * The sKeywords
 */
public void setSKeywords(String sKeywords) {
this.sKeywords = sKeywords;
}

/**
 * 
 * @return
 * The sSummary
 */
public String getSSummary() {
return sSummary;
}

/**
 * 
 * @param sSummary
 * The sSummary
 */
public void setSSummary(String sSummary) {
this.sSummary = sSummary;
}

/**
 * 
 * @return
 * The iType
 */
public String getIType() {
return iType;
}

/**
 * 
 * @param iType
 * The iType
 */
public void setIType(String iType) {
this.iType = iType;
}

/**
 * 
 * @return
 * The ImageUrl
 */
public String getImageUrl() {
return ImageUrl;
}

/**
 * 
 * @param ImageUrl
 * The ImageUrl
 */
public void setImageUrl(String ImageUrl) {
this.ImageUrl = ImageUrl;
}

/**
 * 
 * @return
 * The sLMID
 */
public String getSLMID() {
return sLMID;
}

/**
 * 
 * @param sLMID
 * The sLMID
 */
public void setSLMID(String sLMID) {
this.sLMID = sLMID;
}

/**
 * 
 * @return
 * The sLMName
 */
public String getSLMName() {
return sLMName;
}

/**
 * 
 * @param sLMName
 * The sLMName
 */
public void setSLMName(String sLMName) {
this.sLMName = sLMName;
}

/**
 * 
 * @return
 * The sWZLY
 */
public String getSWZLY() {
return sWZLY;
}

/**
 * 
 * @param sWZLY
 * The sWZLY
 */
public void setSWZLY(String sWZLY) {
this.sWZLY = sWZLY;
}

/**
 * 
 * @return
 * The sAuthor
 */
public String getSAuthor() {
return sAuthor;
}

/**
 * 
 * @param sAuthor
 * The sAuthor
 */
public void setSAuthor(String sAuthor) {
this.sAuthor = sAuthor;
}

/**
 * 
 * @return
 * The iLLCS
 */
public String getILLCS() {
return iLLCS;
}

/**
 * 
 * @param iLLCS
 * The iLLCS
 */
public void setILLCS(String iLLCS) {
this.iLLCS = iLLCS;
}

/**
 * 
 * @return
 * The iState
 */
public String getIState() {
return iState;
}

/**
 * 
 * @param iState
 * The iState
 */
public void setIState(String iState) {
this.iState = iState;
}

/**
 * html has no prefix letter, so its accessors are plain getHtml and setHtml.
 */
public String getHtml() {
	return html;
}

public void setHtml(String html) {
	this.html = html;
}

}
