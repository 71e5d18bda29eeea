/*
 * Keeps a SQLite file with two tables. Message holds one row per sent or received message, and
 * MessageAssistant holds one row per conversation, keyed by companyId, webId and userName.
 * saveMessage writes to both: it inserts the message, then updates or creates its conversation
 * with the latest text, time and unread count. findUser rebuilds a sender from the newest matching
 * message, while the list, search and delete methods all go through queryAssistants, which orders
 * by time and then ID, newest first. A single lazily opened handle serves every call.
 */
package app.core.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualaro.t9.model.MessageAssistant;
import com.qualaro.t9.model.im.Ety_User;
import com.qualaro.t9.model.im.MessageInfo;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the chat: every message, and one conversation (MessageAssistant) per chat partner
 * holding the last message and the unread count. Kept in lanqiaoim.db under the app's storage
 * root. The conversations are listed newest first; that order is the index deleteAssistantByIndex
 * takes.
 */
public class MessageRepository {

    /**
     * Null until the first db() call, and replaced if it was closed.
     */
    private SQLiteDatabase database;

    /**
     * synchronized, so only one thread at a time can open the file and create the tables. CREATE
     * TABLE IF NOT EXISTS makes the schema step harmless on an existing file.
     */
    private synchronized SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openOrCreateDatabase(AppSettings.storageRoot + "/lanqiaoim.db", null);
            database.execSQL("CREATE TABLE IF NOT EXISTS Message (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " SCA TEXT, SWA TEXT, SUA INTEGER, SUN TEXT, SCN TEXT, SUK TEXT, H TEXT, C TEXT, T TEXT,"
                    + " R TEXT, FROM_TYPE INTEGER, MDATE TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS MessageAssistant (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " title TEXT, time TEXT, content TEXT, icon TEXT, isRead INTEGER, unReadCount INTEGER,"
                    + " msgType INTEGER, userId TEXT, userName TEXT, webId TEXT, companyId TEXT, routingKey TEXT)");
        }
        return database;
    }

    /**
     * Stores the message and brings its sender's conversation up to date. A received message
     * (FROM_TYPE 0) counts as unread.
     */
    public void saveMessage(MessageInfo message) {
        // Writes the current time back into the caller's object, so the conversation still gets a
        // time to sort by.
        if (message.MDATE == null || message.MDATE.isEmpty()) {
            message.MDATE = DateUtils2.now();
        }
        ContentValues values = new ContentValues();
        values.put("SCA", message.SCA);
        values.put("SWA", message.SWA);
        values.put("SUA", message.SUA);
        values.put("SUN", message.SUN);
        values.put("SCN", message.SCN);
        values.put("SUK", message.SUK);
        values.put("H", message.H);
        values.put("C", message.C);
        // The type is stored by name here but by ordinal in msgType below; T must be non-null or
        // name() throws.
        values.put("T", message.T.name());
        values.put("R", message.R);
        values.put("FROM_TYPE", message.FROM_TYPE);
        values.put("MDATE", message.MDATE);
        db().insert("Message", null, values);

        // Only FROM_TYPE 0 counts as received; any other value, such as 1 for own messages, is
        // handled as sent.
        boolean received = message.FROM_TYPE == 0;
        // Conversation key of company, site and sender name, in the order the WHERE clauses below
        // bind it.
        String[] key = new String[]{message.SCA, message.SWA, message.SUN};
        ContentValues conversation = new ContentValues();
        conversation.put("content", message.C);
        conversation.put("time", message.MDATE);
        // Every new message resets the flag: a received one marks the conversation unread, and a
        // sent one marks it read.
        conversation.put("isRead", received ? 0 : 1);
        Cursor cursor = db().rawQuery("SELECT unReadCount FROM MessageAssistant WHERE companyId=? AND webId=? AND userName=?", key);
        try {
            if (cursor.moveToFirst()) {
                // A received message adds one to the stored count, so 2 becomes 3. A sent message
                // keeps the count unchanged while isRead becomes 1.
                conversation.put("unReadCount", cursor.getInt(0) + (received ? 1 : 0));
                db().update("MessageAssistant", conversation, "companyId=? AND webId=? AND userName=?", key);
            } else {
                // First message from this partner: the title joins site and name with a dash, so
                // SWA "w1" and SUN "li" give "w1-li".
                conversation.put("title", String.format("%s-%s", message.SWA, message.SUN));
                conversation.put("icon", "");
                conversation.put("unReadCount", received ? 1 : 0);
                conversation.put("msgType", message.T.ordinal());
                conversation.put("userId", "" + message.SUA);
                conversation.put("userName", message.SUN);
                conversation.put("webId", message.SWA);
                conversation.put("companyId", message.SCA);
                // routingKey joins company, site and user key with dots.
                conversation.put("routingKey", String.format("%s.%s.%s", message.SCA, message.SWA, message.SUK));
                db().insert("MessageAssistant", null, conversation);
            }
        } finally {
            // Closed in finally, so the cursor is released even if the update or insert throws.
            cursor.close();
        }
    }

    /**
     * The sender of the newest stored message from that company, site and user name, or null when
     * none was stored.
     */
    public Ety_User findUser(String companyId, String webId, String userName) {
        // ID is AUTOINCREMENT, so ordering by it descending with LIMIT 1 picks the most recently
        // stored matching message.
        Cursor cursor = db().rawQuery("SELECT SCA, SWA, SUA, SUN, SCN, SUK FROM Message WHERE SCA=? AND SWA=? AND SUN=? ORDER BY ID DESC LIMIT 1",
                new String[]{companyId, webId, userName});
        try {
            if (!cursor.moveToFirst()) return null;
            Ety_User user = new Ety_User();
            user.CompanyID = cursor.getString(0);
            user.WebID = cursor.getString(1);
            // SUA is an INTEGER column, so it is read as a long.
            user.UserID = cursor.getLong(2);
            user.UserName = cursor.getString(3);
            user.CompanyName = cursor.getString(4);
            user.UserKey = cursor.getString(5);
            return user;
        } finally {
            cursor.close();
        }
    }

    public List<MessageAssistant> listAssistants() {
        // An empty WHERE clause, so every conversation is returned.
        return queryAssistants("", new String[0]);
    }

    /**
     * Conversations whose title or last message contains the keyword.
     */
    public List<MessageAssistant> searchAssistants(String keyword) {
        // The keyword is bound as a parameter, but any % or _ inside it still acts as a LIKE
        // wildcard.
        String like = "%" + keyword + "%";
        return queryAssistants(" WHERE title LIKE ? OR content LIKE ?", new String[]{like, like});
    }

    /**
     * Deletes the conversation at that index of listAssistants. False when there is none.
     */
    public boolean deleteAssistantByIndex(int index) {
        // Re-reads the full list to map the index to a row ID. The index must therefore come from
        // listAssistants' order, not from searchAssistants'; index 0 is the conversation with the
        // newest time.
        List<MessageAssistant> all = listAssistants();
        if (index < 0 || index >= all.size()) return false;
        // Deletes only the conversation row; its messages stay in the Message table.
        return db().delete("MessageAssistant", "ID=?", new String[]{"" + all.get(index).ID}) > 0;
    }

    private List<MessageAssistant> queryAssistants(String where, String[] args) {
        List<MessageAssistant> list = new ArrayList<>();
        Cursor cursor = db().rawQuery("SELECT ID, title, time, content, icon, isRead, unReadCount, msgType, userId, userName, webId, companyId, routingKey"
                + " FROM MessageAssistant" + where + " ORDER BY time DESC, ID DESC", args);
        try {
            while (cursor.moveToNext()) {
                // The constructor takes title and isRead (columns 1 and 5). Every other field is
                // read by column index, which must match the SELECT list above.
                MessageAssistant ma = new MessageAssistant(cursor.getString(1), cursor.getInt(5));
                ma.ID = cursor.getInt(0);
                ma.time = cursor.getString(2);
                ma.content = cursor.getString(3);
                ma.icon = cursor.getString(4);
                ma.unReadCount = cursor.getInt(6);
                ma.msgType = cursor.getInt(7);
                ma.userId = cursor.getString(8);
                ma.userName = cursor.getString(9);
                ma.webId = cursor.getString(10);
                ma.companyId = cursor.getString(11);
                ma.routingKey = cursor.getString(12);
                list.add(ma);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
