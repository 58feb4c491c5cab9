/*
 * Message input panel for a live room, hidden until show() is called. A notify toggle picks
 * between sending an ordinary message (isOff true) and a notice (isOff false). The send button
 * checks the trimmed text against the length cap for the chosen mode before passing the mode and
 * text to the listener. The send button is enabled only while the field holds text, and the
 * keyboard's done, send and go actions route through the same send click.
 */
package id.vellatec.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import id.jd.seller.base.view.BaseSingleToast;
import id.vellatec.R;
import id.vellatec.utils.KeyboardUtils;

public class LiveRoomMsgEditView extends FrameLayout {

    private LiveRoomMsgEditView.OnClickListener listener;
    /**
     * True means ordinary message mode; it starts that way and is reset to it after each send that
     * reaches a listener.
     */
    private boolean isOff = true;
    private EditText edit;

    public LiveRoomMsgEditView(Context context) {
        this(context, null);
    }

    public LiveRoomMsgEditView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
        // Hidden right after inflation, so the panel appears only through show().
        setVisibility(GONE);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_live_room_msg_edit, null);

        ImageView ivNotice = view.findViewById(R.id.iv_notify);
        TextView send = view.findViewById(R.id.tv_send);
        edit = view.findViewById(R.id.edit);
        edit.setFocusableInTouchMode(true);

        ivNotice.setOnClickListener(v -> {
            isOff = !isOff;
            ivNotice.setImageResource(isOff ? R.mipmap.ic_live_notify_off : R.mipmap.ic_live_notify_on);
        });

        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                // Uses the untrimmed length, so input made only of spaces still enables the
                // button.
                send.setEnabled(trim.length() > 0);
            }
        });
        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_GO) {
                send.performClick();
                return true;
            }
            return false;
        });
        send.setOnClickListener(v -> {
            String content = edit.getText().toString().trim();
            // The caps apply to the trimmed length: a 150-character text passes in message mode,
            // but in notice mode, where the limit is 100, it is rejected with the notice hint
            // toast.
            if (isOff) {
                if (content.length() > 300) {
                    BaseSingleToast.getInst()
                            .showToast(getContext(), getContext().getString(R.string.edit_hint_live_msg));
                    return;
                }
            } else {
                if (content.length() > 100) {
                    BaseSingleToast.getInst()
                            .showToast(getContext(), getContext().getString(R.string.edit_hint_live_notice));
                    return;
                }
            }
            // The mode resets to message only when a listener took the text; without one, the
            // toggle state stays as it was.
            if (listener != null) {
                listener.sendClick(isOff, content);
                isOff = true;
                ivNotice.setImageResource(R.mipmap.ic_live_notify_off);
            }
        });

        addView(view);
    }

    public void setContent(String content) {
        edit.setText(content);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Becomes visible first, then asks KeyboardUtils to raise the soft keyboard for the edit
        // field.
        KeyboardUtils.showSoftInput(edit);
    }

    public void dismiss() {
        setVisibility(GONE);
        KeyboardUtils.hideSoftInput(getContext(), edit);
    }

    public void setOnClick(LiveRoomMsgEditView.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void sendClick(boolean isOff, String text);
    }
}
