/*
 * Exercises the profile screen reached from the home screen: its user and version fields, logging
 * out, clearing cached cattle, and the QR code of the user's own id. Each test starts from a fresh
 * sign-in through openProfile or openHome and drives the screens with clicks and dialog presses.
 * It then checks stored session values, the local cattle store or the rendered image.
 */
package com.android.meadow.app;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Context;
import android.widget.ImageView;

import com.android.meadow.app.activity.QRCodeActivity;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.user.LoginActivity;
import com.android.meadow.util.SharedPreferencesUtil;

import org.junit.Test;

public class ProfileTest extends HomeTestBase {
    private UserInformationActivity openProfile() {
        MainActivity main = openHome();
        click(main, R.id.main_user_information_layout);
        return follow(main, UserInformationActivity.class);
    }

    @Test
    public void profileShowsTheUserAndTheAppVersion() {
        UserInformationActivity profile = openProfile();
        assertEquals("zhangsan", text(profile, R.id.user_username_text));
        assertEquals("张三", text(profile, R.id.user_name_text));
        assertEquals("饲养员", text(profile, R.id.user_title_text));
        assertEquals("一号牧场", text(profile, R.id.user_pasture_text));
        assertEquals("13800000001", text(profile, R.id.user_work_phone_text));
        assertEquals("内蒙古呼和浩特市一号牧场", text(profile, R.id.user_address_text));
        assertEquals("V1.0", text(profile, R.id.version_text));
    }

    @Test
    public void logOutReturnsToSignInAndClearsTheSession() {
        UserInformationActivity profile = openProfile();
        click(profile, R.id.user_logoff_button);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        follow(profile, LoginActivity.class);
        assertEquals("", ServiceContainer.getInstance().getPerferenceService().getSessionId(profile));
        // Each read passes a non-empty default, so an empty result means the key holds an empty
        // string rather than being left absent.
        assertEquals("", SharedPreferencesUtil.getInstance(profile).getString(SharedPreferencesUtil.TOKEN, "x"));
        assertEquals("", profile.getSharedPreferences("AD-", Context.MODE_PRIVATE).getString("USER_GUID", "x"));
    }

    @Test
    public void clearCacheDropsTheCattleThatFailedToUpload() {
        UserInformationActivity profile = openProfile();
        // One cow is marked -1 and one 0 in isUpload; after clearing, the test expects the -1 row
        // gone and only the 0 row left.
        profile.getAppContext().getDao().addCattle(cow("E2000017221101441890AB01", -1));
        profile.getAppContext().getDao().addCattle(cow("E2000017221101441890AB02", 0));
        click(profile, R.id.cache_layout);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("清除缓存成功", lastToast());
        assertEquals(1, profile.getAppContext().getDao().getCattleList().size());
        assertEquals("E2000017221101441890AB02", profile.getAppContext().getDao().getCattleList().get(0).rfid);
    }

    @Test
    public void myQrCodeEncodesMyUserId() throws Exception {
        MainActivity main = openHome();
        click(main, R.id.qr_code_iv);
        QRCodeActivity qr = follow(main, QRCodeActivity.class);
        assertEquals("张三", qr.getActionBar().getTitle().toString());
        // Decodes the shown image back to text and expects the signed-in user's id, the same id
        // the older tests keep as a constant.
        assertEquals("5a1f0c2e-0001-4c11-9a01-000000000001", readQr((ImageView) qr.findViewById(R.id.image_view)));
    }

    /**
     * Builds a bare cattle record holding only a tag and an upload flag, which is all the
     * local-store checks above read.
     */
    private static CattleBean cow(String rfid, int isUpload) {
        CattleBean cow = new CattleBean();
        cow.rfid = rfid;
        cow.isUpload = isUpload;
        return cow;
    }
}
