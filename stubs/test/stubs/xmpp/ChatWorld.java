// Stand-in for the support back end's picture of appeals (problems) and their chat lines, shared by the stand-in chat server and the REST stand-in, for tests and the start.
package stubs.xmpp;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatWorld {

    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSED = 1;

    private final Map<Integer, Problem> problems = new LinkedHashMap<>();
    private final AtomicInteger nextProblemId = new AtomicInteger(1000);
    private final AtomicInteger nextLineId = new AtomicInteger(1);

    /** Opens a new appeal; its chat id is set when an operator takes it into a room. */
    public synchronized Problem openProblem(int subjectId, int abonId) {
        Problem p = new Problem(nextProblemId.getAndIncrement(), subjectId, abonId);
        problems.put(p.id, p);
        return p;
    }

    /** The problem with this id, made (open, no chat yet) when the world doesn't know it yet. */
    public synchronized Problem ensureProblem(int id, int subjectId, int abonId) {
        Problem p = problems.get(id);
        if (p == null) {
            p = new Problem(id, subjectId, abonId);
            problems.put(id, p);
            nextProblemId.set(Math.max(nextProblemId.get(), id + 1));
        }
        return p;
    }

    public synchronized Problem problem(int id) {
        return problems.get(id);
    }

    /** The problem whose current or an earlier chat had this id, or null. */
    public synchronized Problem problemByChat(String chatId) {
        for (Problem p : problems.values()) {
            if (chatId.equals(p.chatId)) return p;
        }
        for (Problem p : problems.values()) {
            for (ChatLine l : p.messages()) if (chatId.equals(l.chatId)) return p;
        }
        return null;
    }

    public synchronized List<Problem> problems() {
        return new ArrayList<>(problems.values());
    }

    public synchronized List<Problem> problemsOf(int abonId) {
        List<Problem> result = new ArrayList<>();
        for (Problem p : problems.values()) if (p.abonId == abonId) result.add(p);
        return result;
    }

    /** One appeal: ID_PROBLEM, ID_SESSION (chat id), ID_SUBJECT, the subscriber and STATUS (0 open, 1 closed). */
    public class Problem {
        private final int id;
        private final int subjectId;
        private final int abonId;
        private volatile String chatId = "";
        private volatile int status = STATUS_OPEN;
        private final List<ChatLine> messages = new ArrayList<>();

        Problem(int id, int subjectId, int abonId) {
            this.id = id;
            this.subjectId = subjectId;
            this.abonId = abonId;
        }

        public int getId() { return id; }
        public int getSubjectId() { return subjectId; }
        public int getAbonId() { return abonId; }
        public String getChatId() { return chatId; }
        public void setChatId(String chatId) { this.chatId = chatId; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }

        /** Adds a chat line; login is null for the subscriber's own lines. */
        public ChatLine addMessage(String chatId, String xmppId, String nick, String login, String text, Date date) {
            ChatLine line = new ChatLine(nextLineId.getAndIncrement(), id, chatId, xmppId, nick, login, text, date);
            synchronized (messages) {
                messages.add(line);
            }
            return line;
        }

        public List<ChatLine> messages() {
            synchronized (messages) {
                return new ArrayList<>(messages);
            }
        }

        public List<ChatLine> messages(String chatId) {
            List<ChatLine> result = new ArrayList<>();
            for (ChatLine l : messages()) if (l.chatId.equals(chatId)) result.add(l);
            return result;
        }

        @Override
        public String toString() {
            return "problem " + id + " chat " + chatId + " subject " + subjectId + " abon " + abonId + " status " + status;
        }
    }

    /** One chat line (ID_ITEM, MSG_SESSION_ID, MSG_OPERATOR_NAME, MSG_OPERATOR_NIK, TEXT, DT, TYPE). */
    public static class ChatLine {
        public final int id;
        public final int problemId;
        public final String chatId;
        public final String xmppId;
        /** The sender's nick in the room. */
        public final String nick;
        /** The operator's login; null when the subscriber wrote it. */
        public final String login;
        public final String text;
        public final Date date;

        ChatLine(int id, int problemId, String chatId, String xmppId, String nick, String login, String text, Date date) {
            this.id = id;
            this.problemId = problemId;
            this.chatId = chatId;
            this.xmppId = xmppId;
            this.nick = nick;
            this.login = login;
            this.text = text;
            this.date = date;
        }

        public boolean isFromOperator() {
            return login != null;
        }

        /** "message_operator" or "message_abon", as the REST TYPE field. */
        public String type() {
            return isFromOperator() ? "message_operator" : "message_abon";
        }

        @Override
        public String toString() {
            return nick + ": " + text;
        }
    }
}
