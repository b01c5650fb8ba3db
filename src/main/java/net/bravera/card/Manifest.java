/*
 * Declares the app's custom permission name as a single string constant.
 */
package net.bravera.card;

public final class Manifest { 
  public static final class permission { 
    public static final String card="getui.permission.GetuiService.net.bravera.card"; 
  } 
}
