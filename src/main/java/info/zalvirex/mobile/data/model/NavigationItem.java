/*
 * Holds one tab of a navigation menu block: int values for icon and title, a counter shown on the
 * icon, and a tab kind from the nested Type enum. The constructor sets all four, and setters can
 * change them later.
 */
package info.zalvirex.mobile.data.model;

/**
 * Класс для хранения параметров вкладки блока навигационного меню
 *
 */
public class NavigationItem {

    /** Иконка */
    private int mIcon;
    /** Текст вкладки */
    private int mTitle;
    /** Счетчик на иконке */
    private int mCounter;
    /** Тип вкладки */
    private Type mType;

    public NavigationItem(int icon, int title, int counter, Type type) {
        this.mIcon = icon;
        this.mTitle = title;
        this.mCounter = counter;
        this.mType = type;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public int getTitle() {
        return mTitle;
    }

    public void setTitle(int mTitle) {
        this.mTitle = mTitle;
    }

    public int getCounter() {
        return mCounter;
    }

    public void setCounter(int mCounter) {
        this.mCounter = mCounter;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type mType) {
        this.mType = mType;
    }

    /**
     * The four tab kinds a NavigationItem can have.
     */
    public enum Type {
        MAP, LK, SUPPORT, NEWS
    }
}
