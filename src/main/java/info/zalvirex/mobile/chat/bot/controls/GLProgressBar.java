package info.zalvirex.mobile.chat.bot.controls;

import info.zalvirex.mobile.chat.bot.BotForm;

import org.w3c.dom.Element;

/**
 * The waiting indicator of a form with <timeout/>: the bot is busy, the user has nothing to answer.
 */
public class GLProgressBar implements BotForm {

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public int getType() {
        return GL_PROGRESS_BAR;
    }

    @Override
    public Element getResult() {
        return null;
    }
}
