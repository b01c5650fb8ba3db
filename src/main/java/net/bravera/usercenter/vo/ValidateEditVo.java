/*
 * Bundles a name, an EditText and a message, set together through the three-argument constructor
 * or one by one after the empty constructor; it keeps a reference to the live widget, not a copy
 * of its text.
 */
package net.bravera.usercenter.vo;

import android.widget.EditText;

public class ValidateEditVo {

  private String name;
  private EditText edit;
  private String validateMessage;

  public ValidateEditVo() {

  }

  public ValidateEditVo(String name, EditText edit, String validateMessage) {
    super();
    this.name = name;
    this.edit = edit;
    this.validateMessage = validateMessage;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public EditText getEdit() {
    return edit;
  }

  public void setEdit(EditText edit) {
    this.edit = edit;
  }

  public String getValidateMessage() {
    return validateMessage;
  }

  public void setValidateMessage(String validateMessage) {
    this.validateMessage = validateMessage;
  }

}
