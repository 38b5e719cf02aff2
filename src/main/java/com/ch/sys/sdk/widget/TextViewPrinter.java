/*
 * Animates a TextView's text and fetches an ad to show in an ImageView. setText appends text after
 * a tab, and startAnimation runs an AsyncTask. On the UI thread it first snapshots the text; in
 * the background it builds a SpannableString and span group and posts an ad request; back on the
 * UI thread it starts an ObjectAnimator over the group. Ad fields land in mapGetAD, and a nested
 * task downloads the image and shows it when the status allows. stopAnimation cancels the task,
 * ends the animator and detaches the TextView.
 */
package com.ch.sys.sdk.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Property;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.sys.sdk.ChSDK;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.utils.ImageUtils;
import com.ch.sys.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Example: <p>
 * mTVPrinter = new TextViewPrinter(mContext, mTextView, mImageView, new TextViewClickListener());
 */
public class TextViewPrinter {
    /**
     * Lets ObjectAnimator push each animated float into the group via setAlpha; get returns the
     * alpha fixed when the group was built.
     */
    private static final Property<FireworksSpanGroup, Float> FIREWORKS_GROUP_PROGRESS_PROPERTY
            = new Property<FireworksSpanGroup, Float>(Float.class, "FIREWORKS_GROUP_PROGRESS_PROPERTY") {
        @Override
        public void set(FireworksSpanGroup group, Float value) {
            group.setAlpha(value);
        }

        @Override
        public Float get(FireworksSpanGroup group) {
            return group.getAlpha();
        }
    };

    private Context mContext;
    //广告文本
    private TextView textView;
    /**
     * Read only in onPostExecute, so it must be set before startAnimation to affect that run.
     */
    private long duration = 5000;
    /**
     * -1 means unset; initAnimationText replaces it with 0, and the stored value then persists for
     * later runs.
     */
    private int animationBeg = -1;
    /**
     * -1 means unset and becomes the snapshot's length; once filled in, later runs keep it even if
     * the text length changes.
     */
    private int animationEnd = -1;
    /**
     * Captured on the UI thread in onPreExecute and read afterwards by the background step.
     */
    CharSequence plainString = null;
    private String strAdd = null;
    /**
     * Shared between the HTTP callback and the image task: key "1" holds the image URL, "2" the
     * link URL, "3" the status.
     */
    final Map<String, Object> mapGetAD = new HashMap<>();
    //广告图片
    ImageView imgShowAD;
    private ClickableSpan clickListener;
    FireworksSpanGroup spanGroup;
    SpannableString spannableString;
    int tvColor;
    AsyncTask asyThread;
    private ObjectAnimator objAnimator;
    /**
     * 0 plays the animation once; startAnimationIndefinitely sets INFINITE, and nothing resets it
     * for later startAnimation calls.
     */
    private int repeatCount = 0;

    public TextViewPrinter() {
    }

    public TextViewPrinter(Context context, TextView textView, ImageView imgShowAD, ClickableSpan clickListener) {
        this.textView = textView;
        mContext = context;
        this.clickListener = clickListener;
        this.imgShowAD = imgShowAD;
    }

    public ClickableSpan getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickableSpan clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * duration(default 5000) ms finally terminal
     *
     * @param duration animation duration in ms
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAnimationTextScope(int beg, int end) {
        this.animationBeg = beg;
        this.animationEnd = end;
    }

    /**
     * append text that should be printed
     *
     * @param text text to append
     */

    public void setText(CharSequence text) {
        // Appends a tab and the new text to what is shown; text must not be null, and after
        // stopAnimation this does nothing.
        if (textView != null) {
            String oldStr = textView.getText().toString();
            strAdd = text.toString();
            textView.setText(oldStr + "\t" + strAdd);
        }
    }

    /**
     * Hook handed the freshly built spannable from the background thread; here it does nothing.
     */
    public void setTextOnEnd(SpannableString spannableString) {

    }

    /**
     * load ad data in background, then start the animator
     */
    private void setUpAnimation() {
        /**
         * 执行动画，加载广告数据。
         */
        asyThread = new AsyncTask<Integer, Integer, Object>() {
            // Runs on the UI thread before doInBackground, which is why the TextView is read here
            // rather than in the background.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (textView != null) {
                    plainString = textView.getText();
                    tvColor = textView.getTextColors().getDefaultColor();
                    //设置广告文本字体颜色
                    tvColor = Color.parseColor("#666666");
                }
            }

            @Override
            protected Object doInBackground(Integer... integers) {
                // Must run before the animator is built in onPostExecute, since that uses
                // spanGroup and spannableString.
                initAnimationText();
                // The returned map reaches onPostExecute, which does not read it.
                Map<String, Object> maps = requestPostAD();
                Logger.i("---------->" + maps);
                return maps;
            }

            //动画setText
            private void initAnimationText() {
                //初始化数据
                spanGroup = new FireworksSpanGroup(255);
                // Built from the snapshot taken in onPreExecute, not the live TextView text.
                spannableString = new SpannableString(plainString);
                if (animationBeg == -1) {
                    animationBeg = 0; //文字滚动起始位置
                }
                if (animationEnd == -1) {
                    animationEnd = plainString.length();//文字滚动到某个位置停止
                }
                setTextOnEnd(spannableString);
                // Shuffles the order of the spans held by the group.
                spanGroup.init();
            }

            /**
             * 请求广告信息，结果写入 mapGetAD
             */
            private Map<String, Object> requestPostAD() {
                // The request is posted with no parameters.
                Map<String, String> mapParamsAD = new HashMap<>();
                HttpUtils.post(Api.AD_SHOW, mapParamsAD, new HttpListener() {
                    @Override
                    public void onSuccess(JSONObject response, String msg) throws JSONException {
                        super.onSuccess(response, msg);
                        try {
                            Logger.d("AsyncTask :" +response);
                            // Expects a data object with advStatus, advImage and advUrl; a missing
                            // key throws, is caught below and logged, and no image task starts.
                            JSONObject jsonObject = response.getJSONObject("data");
                            int advStatus = jsonObject.getInt("advStatus");
                            String advImage = jsonObject.getString("advImage");
                            String advUrl = jsonObject.getString("advUrl");
                            Logger.i("AD advImage：" + advImage + " advUrl:" + advUrl);
                            mapGetAD.put("2", advUrl);
                            mapGetAD.put("1", advImage);
                            mapGetAD.put("3", advStatus);
                            //根据URL地址获取广告图片，然后刷新组件
                            AsyncTask<Integer, Integer, Bitmap> asy = new AsyncTask<Integer, Integer, Bitmap>() {
                                @Override
                                protected Bitmap doInBackground(Integer... integers) {
                                    // Runs off the UI thread, so the network download does not
                                    // block drawing.
                                    String imgUrl = mapGetAD.get("1").toString();
                                    Logger.i("Image URL is :" + imgUrl);
                                    return ImageUtils.getHttpBitmap(imgUrl);
                                }
                                //异步刷新UI
                                @Override
                                protected void onPostExecute(Bitmap bitmap) {
                                    super.onPostExecute(bitmap);
                                    // onPostExecute runs on the UI thread, so the ImageView can be
                                    // changed here.
                                    refreshUI(bitmap);
                                }

                                private void refreshUI(Bitmap bitmap) {
                                    Logger.i("mapGetAD:" + mapGetAD.size());
                                    Logger.i("mapGetAD.2toString():" + mapGetAD.get("2").toString());
                                    if (mapGetAD.size() > 0) {
                                        // Status is compared as trimmed text, so an int 1 stored
                                        // under "3" becomes "1" and shows the image; any other
                                        // value hides the view.
                                        boolean isCanJump = mapGetAD.get("3").toString().trim().equals("1");
                                        if (isCanJump) {
                                            imgShowAD.setVisibility(View.VISIBLE);
                                            imgShowAD.setImageBitmap(bitmap);
                                            // The link is read from the map at click time, so it
                                            // is the URL stored by the latest response.
                                            imgShowAD.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //跳转到广告详情页面
                                                    ChSDK.startHWebViewActivity(mapGetAD.get("2").toString(),"",9,"详情");
                                                }
                                            });
                                        } else {
                                            imgShowAD.setVisibility(View.GONE);
                                        }

                                    } else {
                                        Logger.i("data is null！");
                                    }
                                }
                            };
                            // Starts the image task; its argument 1000 is not read by
                            // doInBackground.
                            asy.execute(1000);
                        } catch (Exception e) {
                            Logger.e("Exception :" + e.getMessage());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String statusCode, String errorMsg) {
                        // Failure and exception callbacks only call super, so no map entries are
                        // written and no image is shown; the text animation still starts.
                        super.onFailure(statusCode, errorMsg);

                    }

                    @Override
                    public void onExcetion(String error) {
                        super.onExcetion(error);
                    }
                });
                // Returns the shared map instance, holding whatever the callback has written so
                // far.
                return mapGetAD;
            }

            //启动动画
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Animates from 0 to 2; each frame the property calls spanGroup.setAlpha with the
                // current value.
                objAnimator = ObjectAnimator.ofFloat(spanGroup, FIREWORKS_GROUP_PROGRESS_PROPERTY, 0f, 2f);

                // Re-setting the same spannable each frame makes the TextView redraw its spans;
                // the null check keeps frames after stopAnimation from touching a detached view.
                objAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (textView != null)
                            textView.setText(spannableString);
                    }
                });
                objAnimator.setDuration(duration);
                // RESTART makes each repeat begin again at 0 rather than run backwards.
                objAnimator.setRepeatCount(repeatCount);
                objAnimator.setRepeatMode(ValueAnimator.RESTART);
                objAnimator.start();
            }
        }.execute();

    }

    /**
     * start printer animation
     */
    public void startAnimation() {
        setUpAnimation();
    }

    /**
     * start printer animation, repeating indefinitely
     */
    public void startAnimationIndefinitely() {
        // Set before setUpAnimation so onPostExecute reads INFINITE when it configures the
        // animator.
        repeatCount = ValueAnimator.INFINITE;
        setUpAnimation();
    }

    /**
     * to stop printer animation
     */
    public void stopAnimation() {
        // After this, setText and the per-frame update do nothing, because both check textView for
        // null. A task that has not made the animator yet is cancelled, so it never starts one.
        if (asyThread != null) asyThread.cancel(false);
        // end() moves the animator to its final value; textView is cleared only afterwards, so
        // that final update can still set the text.
        if (objAnimator != null) objAnimator.end();
        textView = null;
    }

    /**
     * Foreground span that carries an alpha and a color; its getForegroundColor returns a fixed
     * color whatever was stored.
     */
    private static class MutableForegroundColorSpan extends ForegroundColorSpan {

        private int mAlpha = 255;
        private int mForegroundColor;

        public MutableForegroundColorSpan(int alpha, int argb) {
            super(argb);
            mAlpha = alpha;
            mForegroundColor = argb;
        }

        /**
         * Reads fields in the same order writeToParcel writes them: the superclass data first,
         * then color, then alpha.
         */
        public MutableForegroundColorSpan(Parcel src) {
            super(src);
            mForegroundColor = src.readInt();
            mAlpha = src.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mForegroundColor);
            dest.writeInt(mAlpha);
        }

        /**
         * Left empty, so this span does not change the paint when text is drawn.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        public void setAlpha(int alpha) {
            mAlpha = alpha;
        }

        public void setForegroundColor(int foregroundColor) {
            mForegroundColor = foregroundColor;
        }

        public float getAlpha() {
            return mAlpha;
        }

        @Override
        public int getForegroundColor() {
            return Color.parseColor("#666666");
        }

    }

    /**
     * Holds spans that the animator drives together through one alpha property; the group's own
     * alpha is fixed at construction.
     */
    private static final class FireworksSpanGroup {
        private final float mAlpha;
        private final ArrayList<MutableForegroundColorSpan> mSpans;

        private FireworksSpanGroup(float alpha) {
            mAlpha = alpha;
            mSpans = new ArrayList<MutableForegroundColorSpan>();
        }

        public void addSpan(MutableForegroundColorSpan span) {
            // Stores (int)(mAlpha * 255); with the 255 passed in initAnimationText this gives
            // 65025.
            span.setAlpha((int) (mAlpha * 255));
            mSpans.add(span);
        }

        public void init() {
            Collections.shuffle(mSpans);
        }

        /**
         * Sets every span's alpha to 255 regardless of the value passed in by the animator.
         */
        public void setAlpha(float alpha) {
            final int length = mSpans.size();
            for (int i = 0; i < length; i++) {
                mSpans.get(i).setAlpha(255);
            }
        }

        /**
         * Returns the constant alpha given to the constructor, so the property's get never changes
         * across frames.
         */
        public float getAlpha() {
            return mAlpha;
        }
    }


}
