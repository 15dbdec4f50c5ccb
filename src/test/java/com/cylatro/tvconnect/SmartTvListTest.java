/*
 * Exercises the TV screen's three tabs and SendStickerActivity against Firestore and the Realtime
 * Database. Each ListSmartTvActivity test starts with openAtTheBar, which signs in, connects with
 * the bar code and resets the bar document's payment flag before building the screen. Results are
 * read back from storage rather than from the views: queue reads the songs document, stored lists
 * documents under a collection through reflection, and database nodes are read with a single-value
 * listener. Every asynchronous step is awaited with waitFor.
 */
package com.cylatro.tvconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.tvconnect.controller.TVConnectController;
import com.cylatro.tvconnect.data.FBSong;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The tabs of the TV screen (queue tone and order, stickers and photos, messages) and SendStickerActivity. */
public class SmartTvListTest extends AppTest {

    /**
     * Path of the bar's session document; the queue, stickers, photos and messages the tests check
     * all live under it.
     */
    private static final String BAR = "sessions/bar-session-3c9d";
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aSongsToneAndTheQueuesOrderAreWrittenForTheTv() throws Exception {
        ListSmartTvActivity screen = openAtTheBar();
        // Seeds the queue with three karaoke songs; the screen shows one row per entry, so the
        // wait below reaches 3 once it has read them.
        FirebaseFirestore.getInstance().document(BAR + "/smartList/songs").set(Collections.singletonMap("list",
                Arrays.asList(karaoke(101, "Luna de Papel"), karaoke(102, "Camino Azul"), karaoke(103, "Dos Voces"))));
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        waitFor(() -> rows.getChildCount() == 3);

        // Row 1 is the second entry, so the tone set below must land at index 1 of the stored
        // list.
        rows.getChildAt(1).findViewById(R.id.iv_move_song).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_adjust_tone, 0);
        Dialog tone = ShadowDialog.getLatestDialog();
        // Each tap raises the tone one semitone: two taps from the original tone give +2, shown as
        // "(+2) " before the semitone label.
        tone.findViewById(R.id.iv_increase_tone).performClick();
        tone.findViewById(R.id.iv_increase_tone).performClick();
        assertEquals("(+2) " + app.getString(R.string.txt_semitone), ((TextView) tone.findViewById(R.id.tv_actual_tone)).getText().toString());
        tone.findViewById(R.id.sendTv).performClick();
        // Waits for the row's label to show +2, then checks the stored value, which Firestore
        // reads back as a Long.
        waitFor(() -> "+2".equals(((TextView) rows.getChildAt(1).findViewById(R.id.iv_option_song)).getText().toString()));
        assertEquals(2L, queue().get(1).get("current_tone"));

        // No touch events are sent; the test calls the helper's callback directly, as a drag
        // would.
        ItemTouchHelper.Callback drag = dragCallback(rows);
        // Moving entry 0 onto position 2 turns [Luna de Papel, Camino Azul, Dos Voces] into
        // [Camino Azul, Dos Voces, Luna de Papel], which the two assertions check at indexes 2 and
        // 0.
        drag.onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(2));
        // clearView ends the drag as a finished drop would; only after it does the test wait for
        // the new order in storage.
        drag.clearView(rows, rows.findViewHolderForAdapterPosition(2));
        waitFor(() -> "Luna de Papel".equals(queue().get(2).get("name")));
        assertEquals("Camino Azul", queue().get(0).get("name"));
    }

    @Test
    public void aStickerAndACroppedPhotoReachTheBarsSession() throws Exception {
        ListSmartTvActivity screen = openAtTheBar();
        ViewPager pages = screen.findViewById(R.id.vp_smart_tv);
        // Page 1 holds the sticker tab; its fragment is taken from the pager's adapter to reach
        // its views and callbacks.
        pages.setCurrentItem(1);
        StickerSendToSmartTvFragment stickers = (StickerSendToSmartTvFragment) ((ListSmartTvFragment.ViewPagerAdapter) pages.getAdapter()).getItem(1);
        waitFor(() -> stickers.rvList.getChildCount() == 3);
        stickers.rvList.getChildAt(1).performClick();
        waitFor(() -> app.getString(R.string.sticker_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Estrellas", stored(BAR + "/stickers/").get(0).get("name"));

        // The add button asks for the camera and storage; once both are granted the crop screen opens, once.
        stickers.fabAdd.performClick();
        // Drops any activity starts made before the grant, so the two checks below see only what
        // the permission result starts.
        shadowOf(screen).clearNextStartedActivities();
        String[] perms = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // Both results are 0, PERMISSION_GRANTED, matching the permissions granted on the line
        // above.
        stickers.onRequestPermissionsResult(StickerSendToSmartTvFragment.PERMISSION_CAMERA_AND_WRITE_EXTERNAL_STORAGE, perms, new int[]{0, 0});
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName().contains("CropImageActivity"));
        // A second start would mean the crop screen was opened twice for one grant.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A real 40×40 JPEG in the cache dir, so the fragment can read and encode the file the
        // result points at.
        File photo = new File(app.getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the result a finished crop screen would return, with the photo's file uri under
        // its result extra.
        stickers.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", Uri.fromFile(photo)));
        waitFor(() -> !stored(BAR + "/photos/").isEmpty());
        Map<String, Object> sent = stored(BAR + "/photos/").get(0);
        assertEquals("Ana", sent.get("user"));
        assertTrue(((String) sent.get("picture")).startsWith("data:image/jpeg;base64,"));
    }

    @Test
    public void aMessageIsSentUnlessEmptyAndTheSessionAskingForPaymentOpensThePaymentScreen() {
        ListSmartTvActivity screen = openAtTheBar();
        ViewPager pages = screen.findViewById(R.id.vp_smart_tv);
        // Page 2 is the message tab; the wait lets its view binding finish before its fields are
        // used.
        pages.setCurrentItem(2);
        MessageSendToSmartTvFragment messages = (MessageSendToSmartTvFragment) ((ListSmartTvFragment.ViewPagerAdapter) pages.getAdapter()).getItem(2);
        waitFor(() -> messages.etMessage != null);
        // With the field empty the send only shows a toast; the count of 1 at the end confirms
        // nothing was stored for it.
        messages.btnSendMessage.performClick();
        assertEquals("Escriba un mensaje", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the main looper has run

        messages.etMessage.setText("Feliz cumple Bruno");
        messages.btnSendMessage.performClick();
        waitFor(() -> app.getString(R.string.message_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", messages.etMessage.getText().toString());
        assertEquals("Feliz cumple Bruno", stored(BAR + "/messages/").get(0).get("text"));

        // With show_pay set on the bar document, the next send opens PaymentConnectionActivity and
        // stores no message, so the count stays 1.
        FirebaseFirestore.getInstance().document(BAR).update("show_pay", true);
        messages.etMessage.setText("Otra vez");
        messages.btnSendMessage.performClick();
        // One-element array so the lambda can keep the intent it pulls; each
        // getNextStartedActivity call removes that intent from the queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PaymentConnectionActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, stored(BAR + "/messages/").size());
    }

    @Test
    public void sendStickerActivitySendsATappedStickerToTheHomeTv() {
        signIn("ana@example.com", "ana12345");
        connect("482913");
        SendStickerActivity screen = Robolectric.buildActivity(SendStickerActivity.class, new Intent(app, SendStickerActivity.class)).setup().get();
        GridView grid = screen.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 2, 2);
        waitFor(() -> app.getString(R.string.sticker_sent).equals(ShadowToast.getTextOfLatestToast()));
        Object[] out = new Object[1];
        // A single-value read of the session's stickers node; the callback fills out[0] and the
        // wait polls for it.
        FirebaseDatabase.getInstance().getReference().child("Sessions/tv-session-7a1f/stickers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { out[0] = s.getValue(Map.class); }
            @Override public void onCancelled(DatabaseError e) { }
        });
        waitFor(() -> out[0] != null);
        // The sticker sits under a key the test does not know, so it takes the node's first child.
        Map<?, ?> sticker = (Map<?, ?>) ((Map<?, ?>) out[0]).values().iterator().next();
        assertEquals("https://media.example/files/avatar.png", sticker.get("url"));
        assertEquals("Ana", sticker.get("user_name"));
    }

    private ListSmartTvActivity openAtTheBar() {
        signIn("ana@example.com", "ana12345");
        connect("550011");
        FirebaseFirestore.getInstance().document(BAR).update("show_pay", false); // as the bar's TV starts it, whatever ran before
        return Robolectric.buildActivity(ListSmartTvActivity.class, new Intent(app, ListSmartTvActivity.class)).setup().get();
    }

    private void connect(String code) {
        TVConnectController controller = new TVConnectController(app);
        // The listener accepts every report; success is seen instead through the session token
        // stored in preferences.
        controller.setListenerProcess((a, b, c) -> true);
        controller.addMobileSession(code, "android");
        waitFor(() -> !new AppPreferences(app).getValue("session_token").isEmpty());
    }

    private static FBSong karaoke(long id, String name) {
        FBSong song = new FBSong(id, name, "Los Ecos");
        song.setKaraoke(true);
        song.generateSongUid();
        return song;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> queue() {
        // Reads the songs document once and waits for the success listener; the list holds one map
        // per queue entry.
        DocumentSnapshot[] out = new DocumentSnapshot[1];
        FirebaseFirestore.getInstance().document(BAR + "/smartList/songs").get().addOnSuccessListener(s -> out[0] = s);
        waitFor(() -> out[0] != null);
        return (List<Map<String, Object>>) out[0].get("list");
    }

    /** The documents the Firestore stand-in holds directly under a collection path (it offers no collection reads). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> stored(String collection) {
        try {
            // The FirebaseFirestore class here keeps every document in a private map keyed by full
            // path, reached through reflection.
            Field documents = FirebaseFirestore.class.getDeclaredField("documents");
            documents.setAccessible(true);
            List<Map<String, Object>> found = new ArrayList<>();
            // Holds the instance's lock while iterating, so code that writes under the same lock
            // cannot change the map during the loop.
            synchronized (FirebaseFirestore.getInstance()) {
                for (Map.Entry<String, Map<String, Object>> e : ((Map<String, Map<String, Object>>) documents.get(FirebaseFirestore.getInstance())).entrySet()) {
                    // Keeps only direct children: for ".../messages/", a key ".../messages/m1"
                    // leaves "m1" and is kept, while ".../messages/m1/replies/r1" leaves a part
                    // with a slash and is skipped.
                    if (e.getKey().startsWith(collection) && !e.getKey().substring(collection.length()).contains("/")) found.add(e.getValue());
                }
            }
            return found;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ItemTouchHelper.Callback dragCallback(RecyclerView rows) throws Exception {
        // ItemTouchHelper attaches itself to the list as an item decoration, so it is found among
        // them and its private callback read.
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (ItemTouchHelper.Callback) callback.get(rows.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no drag helper");
    }
}
