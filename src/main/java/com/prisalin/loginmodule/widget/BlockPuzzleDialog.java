/*
 * Runs a slide-puzzle check. show calls loadPuzzle, which clears the token, resets and locks the
 * slider and requests a picture pair. Its callback decodes both base64 images, records the
 * picture's pixel width and the token, and unlocks the slider. Moving the slider only moves the
 * piece on screen. Letting go calls checkPosition, which converts the slider to picture pixels and
 * sends x with the token. Acceptance dismisses the dialog and hands a token to the listener. A
 * rejection shows the failed hint and reloads the puzzle after 800 ms. token and imageWidth are
 * the state shared between loading and checking.
 */
package com.prisalin.loginmodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.loginmodule.bean.CaptchaCheckIt;
import com.prisalin.loginmodule.bean.CaptchaCheckReq;
import com.prisalin.loginmodule.bean.CaptchaCheckRes;
import com.prisalin.loginmodule.bean.CaptchaGetIt;
import com.prisalin.loginmodule.bean.CaptchaReq;
import com.prisalin.loginmodule.bean.CaptchaRes;

/**
 * Slide-puzzle captcha: shows the server's picture with a piece to drag into place, sends the
 * piece's position for checking and, when the server accepts it, hands the check token to the
 * listener and closes. A rejected position loads a new puzzle.
 */
public class BlockPuzzleDialog extends Dialog {
    /**
     * Sent as the captcha type with both the request for a picture and the check.
     */
    private static final String CAPTCHA_TYPE = "blockPuzzle";

    public interface OnResultsListener {
        void onResultsClick(String token);
    }

    private final ImageView backgroundImage;
    private final ImageView pieceImage;
    private final SeekBar slider;
    private final TextView hintText;
    private OnResultsListener onResultsListener;
    /**
     * Null while no puzzle is loaded or a new one is loading; a release in that time sends
     * nothing.
     */
    private String token;
    /**
     * Width of the decoded picture in its own pixels, not its width on screen; 0 when the picture
     * could not be decoded.
     */
    private int imageWidth;

    public BlockPuzzleDialog(Context context) {
        super(context);
        setContentView(R.layout.login_dialog_block_puzzle);
        backgroundImage = findViewById(R.id.iv_puzzle_background);
        pieceImage = findViewById(R.id.iv_puzzle_piece);
        slider = findViewById(R.id.sb_puzzle);
        hintText = findViewById(R.id.tv_puzzle_hint);
        findViewById(R.id.tv_puzzle_refresh).setOnClickListener(v -> loadPuzzle());
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // On-screen offset is progress / max times the room the piece can travel. With max
                // 100, progress 50, a 300 px background and a 60 px piece, it is 0.5 × 240 = 120
                // px.
                pieceImage.setTranslationX(progress / (float) seekBar.getMax()
                        * (backgroundImage.getWidth() - pieceImage.getWidth()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The check is sent only when the finger lifts, not on every move.
                checkPosition();
            }
        });
    }

    public void setOnResultsListener(OnResultsListener listener) {
        onResultsListener = listener;
    }

    @Override
    public void show() {
        super.show();
        loadPuzzle();
    }

    private void loadPuzzle() {
        // Cleared before the request, so the slider stays locked and a stale token cannot be sent
        // until the new images arrive.
        token = null;
        slider.setProgress(0);
        slider.setEnabled(false);
        hintText.setText(R.string.login_puzzle_hint);
        AgentRequests.requestCaptcha(new ResponseCallback2<CaptchaReq, CaptchaRes>(getContext()) {
            @Override
            public void onTrueMsg(CaptchaReq request, CaptchaRes response) {
                CaptchaRes.Response body = response.getBody();
                // On a failed load the slider stays disabled; the refresh button is the way to try
                // again.
                if (body == null || !body.isSuccess() || body.getRepData() == null) {
                    hintText.setText(R.string.login_puzzle_failed);
                    return;
                }
                CaptchaGetIt puzzle = body.getRepData();
                Bitmap background = decode(puzzle.getOriginalImageBase64());
                backgroundImage.setImageBitmap(background);
                pieceImage.setImageBitmap(decode(puzzle.getJigsawImageBase64()));
                // A bitmap that could not be decoded gives width 0, which checkPosition then uses
                // in its scale.
                imageWidth = background == null ? 0 : background.getWidth();
                token = puzzle.getToken();
                slider.setEnabled(true);
            }
        }, CAPTCHA_TYPE);
    }

    /**
     * The position is sent in the picture's own pixels, whatever size the picture is shown at.
     */
    private void checkPosition() {
        if (token == null) {
            return;
        }
        // Locked while the check is in flight, so a second release cannot send another position.
        slider.setEnabled(false);
        // Same ratio as on screen, scaled to the picture's pixels. With imageWidth 310, a piece 50
        // wide and progress 50 of 100, x = round(0.5 × 260) = 130.
        int x = Math.round(slider.getProgress() / (float) slider.getMax()
                * (imageWidth - (pieceImage.getDrawable() == null ? 0 : pieceImage.getDrawable().getIntrinsicWidth())));
        // Only x comes from the slider; y is always 5.
        String pointJson = "{\"x\":" + x + ",\"y\":5}";
        AgentRequests.checkCaptcha(new ResponseCallback2<CaptchaCheckReq, CaptchaCheckRes>(getContext()) {
            @Override
            public void onTrueMsg(CaptchaCheckReq request, CaptchaCheckRes response) {
                CaptchaCheckRes.Response body = response.getBody();
                CaptchaCheckIt result = body == null ? null : body.getRepData();
                if (body == null || !body.isSuccess() || result == null || !result.isResult()) {
                    failed();
                    return;
                }
                // Dismissed before the listener runs.
                dismiss();
                if (onResultsListener != null) {
                    // The token from the check takes precedence; when the server returns none, the
                    // puzzle's own token is passed on.
                    onResultsListener.onResultsClick(result.getToken() == null ? token : result.getToken());
                }
            }

            @Override
            public void onFalseMsg(CaptchaCheckReq request, CaptchaCheckRes response) {
                failed();
            }
        }, CAPTCHA_TYPE, token, pointJson);
    }

    private void failed() {
        hintText.setText(R.string.login_puzzle_failed);
        // Posted on the piece view, so the failed hint stays on screen for 800 ms before a fresh
        // puzzle replaces it.
        pieceImage.postDelayed(this::loadPuzzle, 800);
    }

    /**
     * Null in gives null out. BitmapFactory.decodeByteArray also returns null for bytes it cannot
     * read, while malformed base64 makes Base64.decode throw IllegalArgumentException.
     */
    private static Bitmap decode(String base64) {
        if (base64 == null) {
            return null;
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
