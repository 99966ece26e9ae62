/*
 * Holds a chat participant's room address, own address, display name and bot flag. The login and
 * the avatar link are worked out from the address on each call, not stored.
 */
package info.zalvirex.mobile.chat.xmpp;

public class Operator {
    private String fio;
    private boolean isBot;
    private String jid;
    private String roomJid;

    public Operator() {
    }

    public Operator(String roomJid, String jid) {
        this.jid = jid;
        this.roomJid = roomJid;
    }

    /**
     * Takes the text before the first '@', so "op1@host/res" gives "op1". With no '@', indexOf
     * returns -1 and substring throws; a null jid throws as well.
     */
    public String getLogin() {
        return jid.substring(0, jid.indexOf("@"));
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getAvatarLink() {
        return "https://filesrv.provider.example/avatars/operators/" + getLogin() + ".png";
    }

    public String getFio() {
        return fio;
    }

    public void setFio(String fio) {
        this.fio = fio;
    }

    public boolean isBot() {
        return isBot;
    }

    public void setIsBot(boolean isBot) {
        this.isBot = isBot;
    }

    @Override
    public String toString() {
        // Calls getLogin, so it throws in the same cases, including after the no-argument
        // constructor.
        return "jid: " + jid + " roomJid: " + roomJid + " login: " + getLogin() + " bot = " + this.isBot();
    }
}
