/*
 * Covers the user side of the app against the test server: logging in by SMS code, editing the
 * profile, the message list and chat, and the first step of listing a house. A login is either
 * done through the login screen or faked by writing id, nickname and token into the "user"
 * preferences that the app reads. Main screens are built with controllers so that tests can pause
 * and resume them around a login or an edit. That lets the profile and message tabs reload what
 * changed. Server JSON is read back with Gson as maps to check what was stored.
 */
package com.alrilin.shine.zhaofang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alrilin.shine.zhaofang.Message.Activity.CommunicationDescActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.LoginActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.MyHotelActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.UploadHotelActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.UploadImageActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.UserEditActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    @Test
    public void logInWithTheSmsCodeThenProfileShowsTheUser() {
        // Built through a controller so the test can pause and resume it, letting the profile
        // reload after the login screen finishes.
        ActivityController<MainActivity> main = build(MainActivity.class, null).setup();
        MainActivity m = main.get();
        tap(m.findViewById(R.id.main_tab_profile));
        click(m, "登录 / 注册");
        main.pause();
        LoginActivity login = next(m, LoginActivity.class);
        enterCode(login, "13800000004");
        click(login, "登录");
        waitUntil(login::isFinishing);
        main.resume();

        assertTrue(m.findViewById(R.id.profile_user_login).isShown());
        assertEquals("房客小王", text(m, R.id.profile_user_name));
        // The login stores the server's token in the "user" preferences.
        assertEquals("token-user-4", prefs().getString("token", ""));
    }

    @Test
    public void loginRefusesABadNumberAndAWrongCodeAndMakesAnUnknownPhoneAUser() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.profile_login_phone, "12345678901");
        // The phone field is checked while typing, and a bad number disables the send button.
        assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.profile_login_sendBtn).isEnabled());

        String phone = "13912345678";
        enterCode(login, phone);
        assertTrue(text(login, R.id.profile_login_sendBtn).startsWith("重新发送("));
        // The send reply carries no code; the test reads the code only from the server's record.
        assertFalse(http("/api/login/send/message/" + phone, null).contains("code"));
        // Logging in by phone alone fails for an unknown number.
        assertTrue(http("/api/login/phone", "phone=" + phone).contains("\"fail\""));
        // A wrong code: the real one plus 1, wrapped at one million and padded to six digits, so
        // 123456 becomes 123457 and 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(server.lastCode(phone)) + 1) % 1000000);
        type(login, R.id.profile_login_code, wrong);
        click(login, "登录");
        waitUntil(() -> "登陆失败，请联系管理员。".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the screen open.
        assertFalse(login.isFinishing());

        type(login, R.id.profile_login_code, server.lastCode(phone));
        click(login, "登录");
        waitUntil(login::isFinishing);
        assertEquals("user", prefs().getString("role", ""));
        // The new number was stored with the user role both locally and on the server.
        assertEquals("user", user(phone).get("role"));
    }

    @Test
    public void editNicknameAndAvatar() throws Exception {
        logIn("5", "找房的陈");
        ActivityController<MainActivity> main = build(MainActivity.class, null).setup();
        MainActivity m = main.get();
        tap(m.findViewById(R.id.main_tab_profile));
        click(m, "找房的陈");
        main.pause();
        UserEditActivity edit = next(m, UserEditActivity.class);

        tap(edit.findViewById(R.id.user_edit_icon));
        // The avatar tap opens a GET_CONTENT picker for a result.
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File png = File.createTempFile("avatar", ".png");
        // Only a short file header, which is enough for the upload to succeed.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // usericon holds the server's path once the upload has finished.
        waitUntil(() -> edit.usericon.startsWith("/upload/icon/"));

        type(edit, R.id.user_edit_name, "陈小姐");
        click(edit, "提交");
        waitUntil(edit::isFinishing);
        main.resume();

        assertEquals("陈小姐", text(m, R.id.profile_user_name));
        // Submitting stores the uploaded icon path locally and on the server.
        assertEquals(edit.usericon, prefs().getString("icon", ""));
        Map<String, Object> user = user("13800000005");
        assertEquals("陈小姐", user.get("nickName"));
        assertEquals(edit.usericon, user.get("icon"));
    }

    @Test
    public void aRefusedEditChangesNothingStored() throws Exception {
        logIn("99", "房客小王");           // an id that names no user on the server
        UserEditActivity edit = launch(UserEditActivity.class);
        type(edit, R.id.user_edit_name, "小王");
        click(edit, "提交");
        // The failed request is seen through its log tag. The screen stays open and the stored
        // nickname is unchanged.
        waitUntil(() -> !ShadowLog.getLogsForTag("网络请求错误").isEmpty());
        assertFalse(edit.isFinishing());
        assertEquals("房客小王", prefs().getString("nickName", ""));
    }

    @Test
    public void messageTabListsMyConversationsOnceLoggedIn() {
        ActivityController<MainActivity> main = build(MainActivity.class, null).setup();
        MainActivity m = main.get();
        tap(m.findViewById(R.id.main_tab_message));
        RecyclerView rows = m.findViewById(R.id.message_recycle);
        // With nobody logged in, the message list is empty.
        assertEquals(0, rows.getAdapter().getItemCount());
        tap(m.findViewById(R.id.main_tab_profile));
        main.pause();
        // The login is written while main is paused, so resuming makes the message tab load this
        // user's conversations.
        logIn("4", "房客小王");           // as LoginActivity leaves it
        main.resume();
        tap(m.findViewById(R.id.main_tab_message));

        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("张悦", text(row(rows, 0), R.id.message_list_item_title));
        assertEquals("李强", text(row(rows, 1), R.id.message_list_item_title));
        tap(row(rows, 1));
        Intent chat = shadowOf(m).getNextStartedActivity();
        assertEquals(CommunicationDescActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with both ids as string extras.
        assertEquals("2", chat.getStringExtra("otherId"));
        assertEquals("4", chat.getStringExtra("myId"));
    }

    @Test
    public void leavingBeforeTheConversationsArriveIsQuiet() {
        logIn("4", "房客小王");
        ActivityController<MainActivity> main = build(MainActivity.class, null);
        // Holds the server's replies while the screen is torn down, so that they arrive only after
        // destroy.
        server.whileHeld(() -> {
            tap(main.setup().get().findViewById(R.id.main_tab_message));
            main.pause().stop().destroy();
        });
        // Lets the held replies land on the destroyed screen; the test passes if nothing fails.
        settle();
    }

    @Test
    public void chatShowsSendsAndRefreshesTheMessages() throws Exception {
        logIn("5", "找房的陈");
        MainActivity main = launch(MainActivity.class);
        tap(main.findViewById(R.id.main_tab_message));
        RecyclerView rows = main.findViewById(R.id.message_recycle);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        tap(row(rows, 0));
        ActivityController<CommunicationDescActivity> chat = build(
                CommunicationDescActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView bubbles = chat.get().findViewById(R.id.message_desc_recycle);
        waitUntil(() -> bubbles.getAdapter().getItemCount() == 2);
        assertEquals("万达公馆的合租主卧还能租吗？", text(row(bubbles, 0), R.id.communication_me_message));
        assertEquals("可以的，月付900，押一付一。", text(row(bubbles, 1), R.id.communication_other_message));

        // An empty box sends nothing.
        click(chat.get(), "发送");                      // empty: nothing is sent
        EditText box = chat.get().findViewById(R.id.message_desc_edit);
        box.setText("周末能看房吗？");
        click(chat.get(), "发送");
        waitUntil(() -> bubbles.getAdapter().getItemCount() == 3);
        // Sending clears the input box and adds the message as the user's own bubble.
        assertEquals("", box.getText().toString());
        assertEquals("周末能看房吗？", text(row(bubbles, 2), R.id.communication_me_message));
        // The server holds the conversation with three messages, the sent one last.
        List<Map<String, Object>> held = list(http("/api/communication/current", "my=3&other=5"));
        assertEquals(3, held.size());
        assertEquals("周末能看房吗？", held.get(2).get("message"));

        // A reply posted from outside the app shows up with no user action, so the open chat must
        // refresh by itself.
        http("/api/communication/form", "from=3&to=5&message=" + URLEncoder.encode("周日下午可以", "UTF-8"));
        waitUntil(() -> bubbles.getAdapter().getItemCount() == 4);
        assertEquals("周日下午可以", text(row(bubbles, 3), R.id.communication_other_message));
        // Destroyed by hand so the chat stops refreshing once the test ends.
        chat.destroy();
    }

    @Test
    public void myHouseFormGoesOnToThePhotos() {
        MainActivity main = launch(MainActivity.class);
        tap(main.findViewById(R.id.main_tab_profile));
        click(main, "我的房子");
        MyHotelActivity mine = next(main, MyHotelActivity.class);
        click(mine, "我要卖房");
        UploadHotelActivity form = next(mine, UploadHotelActivity.class);
        type(form, R.id.upload_hotel_title, "培黎花园三室");
        type(form, R.id.upload_hotel_building, "3号楼");
        type(form, R.id.upload_hotel_door, "1单元502");
        type(form, R.id.upload_hotel_floor, "5");
        click(form, "下一步");
        // A filled form must go on to the photo step.
        next(form, UploadImageActivity.class);
    }

    /** Types the phone, sends for the code and types the code the server printed (the SMS). */
    private static void enterCode(LoginActivity login, String phone) {
        type(login, R.id.profile_login_phone, phone);
        assertTrue(login.findViewById(R.id.profile_login_sendBtn).isEnabled());
        click(login, "发送验证码");
        EditText code = login.findViewById(R.id.profile_login_code);
        // The code only exists once the server has handled the send, so it is set again until the
        // login button turns enabled.
        waitUntil(() -> {
            code.setText(server.lastCode(phone));
            return login.findViewById(R.id.profile_login_btn).isEnabled();
        });
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static SharedPreferences prefs() {
        // The "user" preference file that login writes and that logIn seeds.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static void logIn(String id, String nickName) {
        // Token built as "token-user-" plus the id, matching what the server hands back on a real
        // login.
        prefs().edit().putString("id", id).putString("nickName", nickName).putString("token", "token-user-" + id).commit();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Lays out at 1080×1920 so that the asked row has a bound view holder.
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The server's user with this phone, from the manager's user list. */
    private static Map<String, Object> user(String phone) throws IOException {
        for (Map<String, Object> u : list(http("/api/user/all", null))) {
            if (phone.equals(u.get("phone"))) {
                return u;
            }
        }
        // Fails the test when the server has no user with this phone.
        throw new AssertionError("no user " + phone);
    }

    private static List<Map<String, Object>> list(String json) {
        // Gson gives JSON numbers in these maps as Double, so tests compare strings only.
        return new Gson().fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
    }
}
