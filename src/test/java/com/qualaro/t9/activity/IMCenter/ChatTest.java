/*
 * Tests the chat screens without a TestServer: Before points AppSettings storage at a temporary
 * folder and logs in a user, and After restores the storage root and server URL. Messages are sent
 * by clicking send and received by broadcasting an intent to the open chat, with the main looper
 * idled so posted work runs. Received messages are then checked in the conversation list and its
 * search, and one test feeds a hand-built login reply straight into FriendsLoadCallback.
 */
package com.qualaro.t9.activity.IMCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.im.Ety_Company;
import com.qualaro.t9.model.im.Ety_User;
import com.qualaro.t9.model.im.Ety_Web;
import com.qualaro.t9.model.im.MessageInfo;
import com.qualaro.t9.model.im.Res_UserLogin;
import com.qualaro.t9.model.im.Response;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ChatConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Chat: contacts come from the chat login, what is sent goes to the IM service, what arrives is kept
 * and listed as a conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both users are in company 10001 at different sites, and mine matches the user logged in by
     * setUp.
     */
    private final Ety_User mine = user("10001", "总部", 7, "admin");
    private final Ety_User partner = user("10001", "广州", 8, "clerk");

    /**
     * Builds a chat user whose key equals its name, which the SUK checks below rely on.
     */
    private static Ety_User user(String company, String web, long id, String name) {
        Ety_User u = new Ety_User();
        u.CompanyID = company;
        u.WebID = web;
        u.UserID = id;
        u.UserName = name;
        u.UserKey = name;
        u.CompanyName = "示例物流";
        return u;
    }

    /**
     * Captured when the test instance is built, before setUp changes it, so restore can put the
     * earlier root back.
     */
    private final String storageRoot = AppSettings.storageRoot;

    @After
    public void restore() {
        AppSettings.storageRoot = storageRoot;
        // Clearing the property and building the URLs again undoes the base URL set by the
        // contacts test.
        System.clearProperty(AppSettings.SERVER_BASE_URL_KEY);
        AppSettings.initServerUrls();
    }

    @Before
    public void setUp() {
        AppSettings.storageRoot = folder.getRoot().getPath();
        // Matches the company of both test users.
        AppSettings.companyId = "10001";
        User login = new User();
        login.setUserid("7");
        login.setUsername("admin");
        AppSettings.getInstance().setLoginUser(login);
    }

    /**
     * Opens the chat with partner as ChatTo and mine as Mine, the extras the screen reads.
     */
    private ChatToFriendsActivity openChat() {
        Intent intent = new Intent().putExtra("ChatTo", partner).putExtra("Mine", mine);
        return Robolectric.buildActivity(ChatToFriendsActivity.class, intent).setup().get();
    }

    @Test
    public void aSentMessageGoesToTheImServiceAndShowsInTheChat() {
        ChatToFriendsActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.messageInputEt)).setText("你好");
        chat.findViewById(R.id.messageSendTv).performClick();
        // Idling the main looper runs the posted work, so the broadcast and the list update can be
        // seen.
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the send request: tmi carries the text and the sender key, and smi
        // carries the partner's key.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("LQIM_MESSAGE_SEND", last.getAction());
        MessageInfo message = (MessageInfo) last.getSerializableExtra("tmi");
        assertEquals("你好", message.C);
        assertEquals("admin", message.SUK);
        assertEquals("clerk", ((MessageInfo) last.getSerializableExtra("smi")).SUK);
        // The sent message is also listed in the chat.
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.rcyData)).getAdapter().getItemCount());
    }

    /** The partner's message "货到了" arrives while the chat is open. */
    private ChatToFriendsActivity receive() {
        ChatToFriendsActivity chat = openChat();
        // Built from the partner's fields with the 聊天 type, so it reads as sent by the partner.
        MessageInfo received = new MessageInfo(partner.CompanyID, partner.WebID, partner.UserID, partner.UserName,
                partner.CompanyName, partner.UserKey, ChatConstants.聊天);
        received.C = "货到了";
        chat.sendBroadcast(new Intent("LQIM_MESSAGE_REVICE").putExtra("tmi", received));
        // Idling delivers the LQIM_MESSAGE_REVICE broadcast to the open chat before it returns.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    @Test
    public void aReceivedMessageShowsAndItsConversationOpensTheChatWithItsSender() {
        ChatToFriendsActivity chat = receive();
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.rcyData)).getAdapter().getItemCount());

        // A freshly opened conversation list shows the received message's conversation, so the
        // message is kept under the storage root beyond the chat screen.
        MessageAssistantActivity list = Robolectric.buildActivity(MessageAssistantActivity.class).setup().get();
        RecyclerView conversations = list.findViewById(R.id.rcyData);
        conversations.measure(0, 0);
        conversations.layout(0, 0, 1000, 1000);
        assertEquals(1, conversations.getAdapter().getItemCount());
        // Clicking the first row reopens the chat with the sender as ChatTo.
        conversations.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatToFriendsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("clerk", ((Ety_User) opened.getSerializableExtra("ChatTo")).UserName);
    }

    @Test
    public void theSearchFindsConversationsByTheirLastMessage() {
        // Only the received message's conversation exists: 货到 matches its last text 货到了, while 发车
        // matches nothing, each checked after idling.
        receive();
        MsgAsstSearchActivity search = Robolectric.buildActivity(MsgAsstSearchActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.searchEt);
        keyword.setText("货到");
        RecyclerView found = search.findViewById(R.id.msgSearchRv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.getAdapter().getItemCount());
        keyword.setText("发车");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, found.getAdapter().getItemCount());
    }

    @Test
    public void theContactsFromTheLoginReplyOpenAChatWithTheChosenUser() {
        // no chat server here: the login request fails at once and its reply is handed over below
        System.setProperty(AppSettings.SERVER_BASE_URL_KEY, "http://127.0.0.1:1");
        // Building the URLs again makes the new base URL take effect; After clears it.
        AppSettings.initServerUrls();
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        Res_UserLogin login = new Res_UserLogin();
        login.User = mine;
        // The company holds only the partner at its site, and the service company holds one kefu
        // user.
        login.Company = company("10001", partner);
        login.LQCompany = company("1", user("1", "客服", 1, "kefu"));
        Response reply = new Response();
        reply.Status = 1;
        // The login object is nested as a JSON string in Info with Status 1, the shape the
        // callback parses.
        reply.Info = JSON.toJSONString(login);
        // Feeds the reply to the callback directly; idling then lets the lists update.
        new FriendsLoadCallback(friends).onSuccess(JSON.toJSONString(reply), 0);
        shadowOf(Looper.getMainLooper()).idle();

        ExpandableListView companyList = (ExpandableListView) friends.findViewById(R.id.expandableLv);
        companyList.expandGroup(0);
        assertEquals("clerk", ((Ety_User) companyList.getExpandableListAdapter().getChild(0, 0)).UserName);
        // Calls the child-click handler directly for group 0, child 0, which starts a chat with
        // that user as ChatTo and the login user as Mine.
        friends.onChildClick(companyList, null, 0, 0, 0);
        Intent opened = shadowOf(friends).getNextStartedActivity();
        assertEquals("clerk", ((Ety_User) opened.getSerializableExtra("ChatTo")).UserName);
        assertEquals("admin", ((Ety_User) opened.getSerializableExtra("Mine")).UserName);
    }

    /**
     * Wraps one user in a single site whose WebID is the user's, inside a company with the given
     * id.
     */
    private static Ety_Company company(String id, Ety_User user) {
        Ety_Web web = new Ety_Web();
        web.WebID = user.WebID;
        web.UserList.add(user);
        Ety_Company company = new Ety_Company();
        company.CompanyID = id;
        company.WebList.add(web);
        return company;
    }
}
