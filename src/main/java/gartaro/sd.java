/*
 * An empty public class with no fields or methods.
 */
package gartaro;

public  class sd {
}
