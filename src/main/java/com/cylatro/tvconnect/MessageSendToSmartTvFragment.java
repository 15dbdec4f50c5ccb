/*
 * Lets the user type a text message and send it through a MessageController, along with their
 * stored first name, id and picture, then reports the outcome with a toast. A click on the send
 * button builds the message and shows a spinner. The fragment passes itself to the controller as
 * its ProcessListener, and onStatusProcessFinish hides the spinner again. An optional song
 * listener, set from outside, blocks sending while the current song is not karaoke. Views are
 * bound in onCreateView and released in onDestroyView, and the controller is created in
 * onViewCreated, so clicks and callbacks depend on that order.
 */
package com.cylatro.tvconnect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.tvconnect.controller.MessageController;
import com.cylatro.tvconnect.data.FBMessage;
import com.cylatro.tvconnect.listeners.ISongListener;

public class MessageSendToSmartTvFragment extends Fragment implements ProcessListener {
    @BindView(R.id.iv_message) public ImageView ivMessage;
    @BindView(R.id.et_message) public EditText etMessage;
    @BindView(R.id.btn_send_message) public Button btnSendMessage;
    @BindView(R.id.load) public ProgressBar load;

    public MessageController messageController;
    public ISongListener listener;

    public Unbinder unbinder;

    public static MessageSendToSmartTvFragment newInstance() {
        return new MessageSendToSmartTvFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_smart_tv, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. Any callback that arrives after this sees null views, which
        // onStatusProcessFinish checks for.
        unbinder.unbind();
    }

    /**
     * Only status is read: zero means sent, which clears the text, and any other value shows an error
     * toast. The spinner is hidden either way. Nothing runs while the fragment is detached. Always
     * returns false.
     */
    @Override public boolean onStatusProcessFinish(boolean success, int process, int status) {
        if (isAdded()) {
            if (status != 0) {
                Toast.makeText(KSApplication.getInstance(), "Hubo un error", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(KSApplication.getInstance(), getString(R.string.message_sent), Toast.LENGTH_SHORT).show();
                if (etMessage != null) etMessage.setText("");
            }
            if (load != null) load.setVisibility(View.GONE);
        }
        return false;
    }

    @OnClick(R.id.btn_send_message)
    public void onViewClicked() {
        // Sending is refused with a toast only when a listener is set and its current song has a
        // name but is not karaoke. A missing listener, song or name lets the message through.
        if (listener != null && listener.getCurrentSong() != null && listener.getCurrentSong().getName() != null && !listener.getCurrentSong().isKaraoke()) {
            Toast.makeText(getContext(), getString(R.string.sticker_sent_video), Toast.LENGTH_SHORT).show();
        } else {
            // Only exactly empty text is rejected with a prompt; text made only of spaces counts
            // as non-empty and is sent.
            if (!etMessage.getText().toString().equals("")) {
                AppPreferences appPreferences = new AppPreferences(getContext());
                // This assumes a user is stored under that key, because its fields are copied
                // straight into the message.
                User user = appPreferences.getUser(getString(R.string.value_key_user));
                FBMessage message = new FBMessage();
                message.setText(etMessage.getText().toString());
                message.setUser(user.getFirst_name());
                message.setFb_id(user.getFb_id());
                message.setImg(getImgUrl(user));
                messageController.sendMessage(message);
                // The spinner stays visible until onStatusProcessFinish hides it.
                load.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getContext(), "Escriba un mensaje", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Prefers the stored image URL. If that is empty it builds a 150 by 150 profile-picture URL
     * from the fb id. If both are empty it returns the empty string.
     */
    private String getImgUrl(User user) {
        String urlImg = "";
        if (!user.getImgUrl().isEmpty()) {
            urlImg = user.getImgUrl();
        } else if(!user.getFb_id().isEmpty()) {
            urlImg = "http://graph.facebook.com/" + user.getFb_id() + "/picture?width=150&height=150";
        }
        return urlImg;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller is created after the views are bound, so it exists before the bound send
        // button can be clicked.
        messageController = new MessageController(getContext(), this);
    }

    public void setSongListener(ISongListener listener) {
        this.listener = listener;
    }
}
