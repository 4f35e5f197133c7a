/*
 * One settings row: a drawable resource id and its label.
 */
package net.taldano.bedournavi.bean;

public class SetBean {
    public int iconId;
    public String menuName;
}
