/*
 * Holds six int counters, each with a plain getter and setter.
 */
package net.bravera.usercenter.po;

public class MyreferencesInfoJson {
  
  private int lvel1;
  private int lvel2;
  private int lvel3;
  private int deep;
  /**
   * total and lvelTotal are stored as given, not summed from lvel1 to lvel3 or deep, so callers
   * must set them; unset counters stay 0.
   */
  private int total;
  private int lvelTotal;
  public int getLvel1() {
    return lvel1;
  }
  public void setLvel1(int lvel1) {
    this.lvel1 = lvel1;
  }
  public int getLvel2() {
    return lvel2;
  }
  public void setLvel2(int lvel2) {
    this.lvel2 = lvel2;
  }
  public int getLvel3() {
    return lvel3;
  }
  public void setLvel3(int lvel3) {
    this.lvel3 = lvel3;
  }
  public int getDeep() {
    return deep;
  }
  public void setDeep(int deep) {
    this.deep = deep;
  }
  public int getTotal() {
    return total;
  }
  public void setTotal(int total) {
    this.total = total;
  }
  public int getLvelTotal() {
    return lvelTotal;
  }
  public void setLvelTotal(int lvelTotal) {
    this.lvelTotal = lvelTotal;
  }
  
  
  
  
}
