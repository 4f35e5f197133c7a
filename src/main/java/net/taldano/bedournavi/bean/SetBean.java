package net.taldano.bedournavi.bean;

/**
 * One row of the settings menu.
 */
public class SetBean {
    public int iconId;
    public String menuName;
}
