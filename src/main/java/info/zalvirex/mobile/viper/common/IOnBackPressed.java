package info.zalvirex.mobile.viper.common;

/**
 * Для клавиши "Назад" на аппарате
 */
public interface IOnBackPressed {

    /**
     * @return true - if event was consumed in this listener; false - otherwise
     */
    boolean onBackPressed();

}
