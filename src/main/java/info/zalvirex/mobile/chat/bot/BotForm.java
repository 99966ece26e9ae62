package info.zalvirex.mobile.chat.bot;

import org.w3c.dom.Element;

/**
 * Интерфейс, описывающий элементы формы для бота
 */
public interface BotForm {

    /**
     * Type codes returned by getType(), from 0 to 7.
     */
    int GL_TEXT_FIELD     = 0;
    int GL_RADIO          = 1;
    int GL_CHECK          = 2;
    int GL_COMBO          = 3;
    int GL_SLIDER         = 4;
    int GL_DATE           = 5;
    int GL_RATING         = 6;
    int GL_PROGRESS_BAR   = 7;

    /**
     * Провалидировать поле
     */
    boolean validate();

    /**
     * Получить тип элемента
     */
    int getType();

    /**
     * Получить ответ в xml
     */
    Element getResult();

}
