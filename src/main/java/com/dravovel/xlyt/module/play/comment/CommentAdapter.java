/*
 * Shows a list of comments, each row built from one CommentBean.ConBean with the item_comment
 * layout. It also wires each row's buttons to network calls, events and other screens. New rows
 * get a ViewHolder stored as the view's tag; reused rows get that holder back and first hide the
 * parts that are only shown on some conditions. Praise and delete call CommentApi, and on success
 * they change the backing list by index and refresh. Reply and voice clicks post EventBus events.
 * Voice playback is handed to an IPlayVoice that the owner sets through setiPlayVoice before any
 * voice row is tapped.
 */
package com.dravovel.xlyt.module.play.comment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YAdapter;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.Api.comment.PraiseBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentGetFirstEvent;
import com.dravovel.xlyt.module.bigimage.BigImageActivity;
import com.dravovel.xlyt.module.mine.setting.about.HelpActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.module.video.VideoEvent;
import com.dravovel.xlyt.view.AtMostGridView;
import com.dravovel.xlyt.view.AtMostListView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentAdapter extends YAdapter<CommentBean.ConBean> {
    /**
     * Not per row: every bindData and every reply deletion overwrites it with the count of the
     * comment being handled.
     */
    private int secondNum = 0;//二级评论数量
    private IPlayVoice iPlayVoice;

    public CommentAdapter(final Context context, List<CommentBean.ConBean> dataList, final String userId) {
        // The binder is attached after super() returns, because the anonymous binder calls
        // getList(), an instance method, and the instance cannot be used before the super
        // constructor runs.
        super(context, dataList, R.layout.item_comment, null);
        super.setBinder(new ViewBind() {

            @Override
            public void bindData(final int position, View convertView, ViewGroup parent, boolean viewNull) {
                final ViewHolder holder;
                // viewNull marks a newly inflated row. Otherwise the holder comes back from the
                // tag, and every view that later steps only switch on is reset. This stops a
                // recycled row from keeping the previous comment's images, voice, badge, delete
                // button, text colour or link listener.
                if (viewNull) {
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    holder.commentListView.setVisibility(View.GONE);
                    holder.moreTxt.setVisibility(View.GONE);
                    holder.photoGridview.setVisibility(View.GONE);
                    holder.voiceTxt.setVisibility(View.GONE);
                    holder.logoImg.setVisibility(View.GONE);
                    holder.deleteTxt.setVisibility(View.GONE);
                    holder.contentTxt.setVisibility(View.GONE);
                    holder.contentTxt.setTextColor(0xff333333);
                    holder.contentTxt.setOnClickListener(null);
                    holder.contentTxt.setClickable(false);
                }
                // position is captured by the click listeners below, and each later call reads the
                // list at that index.
                final CommentBean.ConBean bean = getList().get(position);
                holder.nameTxt.setText(bean.getDiscussantName());
                // Type "2" sets no text here; the images of types "1" and "2" come from the grid
                // further down.
                if (bean.getContentType() != null && bean.getContentType().equals("0")) {
                    // Writes the converted URL back into the bean, so the voice check and click
                    // listener below use the converted form.
                    bean.setVoiceUrl(StringUtils.url2uft8(bean.getVoiceUrl()));
                } else if (bean.getContentType() != null && bean.getContentType().equals("1")) {//图片加内容
                    holder.contentTxt.setVisibility(View.VISIBLE);
                    holder.contentTxt.setText(bean.getContent());
                } else if (bean.getContentType() != null && bean.getContentType().equals("2")) {//图片
                } else {
                    if (bean.getContentType() != null && bean.getContentType().equals("3")) {//内容
                        holder.contentTxt.setVisibility(View.VISIBLE);
                        holder.contentTxt.setText(bean.getContent());
                    } else if (bean.getContentType() != null && bean.getContentType().equals("4")) {//外链
                        holder.contentTxt.setVisibility(View.VISIBLE);
                        // Type "4" shows a fixed label in green instead of the content; the
                        // content itself becomes the URL sent to HelpActivity.
                        holder.contentTxt.setText("云里外链");
                        holder.contentTxt.setTextColor(0xff219468);
                        holder.contentTxt.setClickable(true);
                        holder.contentTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, HelpActivity.class);
                                intent.putExtra("url", bean.getContent());
                                intent.putExtra("title", "云里资源");
                                context.startActivity(intent);
                            }
                        });
                    } else {//文字
                        // Any other or null type shows the content in gray only when it is
                        // non-empty.
                        if (!TextUtils.isEmpty(bean.getContent())) {
                            holder.contentTxt.setVisibility(View.VISIBLE);
                            holder.contentTxt.setText(bean.getContent());
                            holder.contentTxt.setTextColor(context.getResources().getColor(R.color.text_gray));
                            holder.contentTxt.setClickable(false);
                        } else {
                            holder.contentTxt.setVisibility(View.GONE);
                        }
                    }
                }
                YPic.with(context).into(holder.headImg).placeHolder(R.drawable.defaults).shape(YPic.Shape.CIRCLE).load(bean.getDiscussantIcon());

                // Only shown, never hidden here; hiding for reused rows happens in the reset
                // branch above.
                if (UserInfo.isPresenter(bean.getIsPresenter()) ) {
                    holder.logoImg.setVisibility(View.VISIBLE);
                }
                holder.goodTxt.setText(String.valueOf(bean.getPraiseCount()));
                // An isPraise of 1 chooses the selected icon; any other value shows the plain one.
                if (1 == bean.getIsPraise()) {
                    holder.goodTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_good_selected, 0, 0, 0);
                } else {
                    holder.goodTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_good, 0, 0, 0);
                }
                holder.goodTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no user id, the click opens the login screen instead of sending a
                        // praise.
                        if (UserInfo.getUser().getId() == null) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            sendPraise(context, position);
                        }
                    }
                });
                if (!TextUtils.isEmpty(bean.getVoiceUrl())) {
                    holder.voiceTxt.setVisibility(View.VISIBLE);
                    // The duration is shown with a suffix; for example, 12 becomes "12 S\"".
                    holder.voiceTxt.setText(bean.getVoiceDuration() + " S\"");
                    holder.voiceTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 收听评论
                            VideoEvent videoEvent = new VideoEvent();
                            // The event posts first and the broadcast player pauses second, before
                            // the voice URL goes to the IPlayVoice. That callback must already be
                            // set, because getiPlayVoice returns whatever setiPlayVoice stored.
                            videoEvent.setEvent(301);
                            EventBus.getDefault().post(videoEvent);
                            MyPlayer.getInstance(context).mPause();
                            getiPlayVoice().play(bean.getVoiceUrl());
                        }
                    });
                } else {
                    holder.voiceTxt.setVisibility(View.GONE);
                }
                holder.timeTxt.setText(bean.getCreateTime());
                // The delete button appears only when UserInfo allows it for this discussant. Its
                // click removes the comment by the position captured here.
                if (UserInfo.canDelete(bean.getDiscussantId())) {
                    holder.deleteTxt.setVisibility(View.VISIBLE);
                    holder.deleteTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteComment(context, position);
                        }
                    });
                }
                secondNum = bean.getDetailsCount();
                // Shown at 11 or more replies, with the count minus 10; for example, 15 gives
                // "更多5条评论". The click sends the whole bean as Serializable plus userId to
                // CommentDetailActivity.
                if (secondNum >= 11) {
                    holder.moreTxt.setVisibility(View.VISIBLE);
                    holder.moreTxt.setText("更多" + (secondNum - 10) + "条评论");
                    holder.moreTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, CommentDetailActivity.class).putExtra("comment", (Serializable) getList().get(position)).putExtra("userId", userId));
                        }
                    });
                }
                // The reply count is shown whatever its value. The click requires a user id, then
                // posts the bean in a CommentGetFirstEvent.
                holder.commentTxt.setText(String.valueOf(secondNum));
                holder.commentTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserInfo.getUser().getId() == null) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            // 回复
                            CommentGetFirstEvent event = new CommentGetFirstEvent();
                            event.setComment(bean);
                            EventBus.getDefault().post(event);
                        }

                    }
                });
                if (bean.getDetails() != null && bean.getDetails().size() > 0) {
                    holder.commentListView.setVisibility(View.VISIBLE);
                    // Called after a reply is deleted: the reply adapter shares this comment's
                    // details list and has already dropped index pos from it, so count is the
                    // number of replies still listed here. The stored total drops by one, so a
                    // rebind matches.
                    ReplyAdapter adapter = new ReplyAdapter(context, bean.getDetails(), new ReplyAdapter.Listener() {
                        @Override
                        public void onDataChanged(int count, int pos) {
                            // Example: a total of 11 drops to 10. The text is first set to
                            // "更多0条评论", then hidden because 10 is below 11.
                            bean.setDetailsCount(bean.getDetailsCount() - 1);
                            secondNum = bean.getDetailsCount();
                            holder.commentTxt.setText(String.valueOf(secondNum));

                            holder.moreTxt.setText("更多" + String.valueOf(secondNum - 10) + "条评论");
                            if (secondNum < 11) {
                                holder.moreTxt.setVisibility(View.GONE);
                            }

                            // When the last listed reply is gone, the nested list is hidden.
                            if (count == 0) {
                                holder.commentListView.setVisibility(View.GONE);
                            }
                        }
                    });
                    holder.commentListView.setAdapter(adapter);
                }
                // Any non-null image list shows the grid, even an empty one. A tap passes the
                // tapped index and the whole list to BigImageActivity.
                if (bean.getImgList() != null) {
                    holder.photoGridview.setVisibility(View.VISIBLE);
                    GridPicAdapter adapter = new GridPicAdapter(context, bean.getImgList());
                    holder.photoGridview.setAdapter(adapter);
                    holder.photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            context.startActivity(new Intent(context, BigImageActivity.class).putExtra("position", position1).putExtra("list", (Serializable) bean.getImgList()));
                        }
                    });

                }
            }
        });
    }

    //评论删除
    private void deleteComment(Context context, final int position) {
        // The bean is read at the position captured when the row was bound. The request passes its
        // id, the fixed "1" and the user id that UserInfo derives from correlateId.
        final CommentBean.ConBean bean = getList().get(position);
        new CommentApi().removeReply(context, String.valueOf(bean.getId())
                , "1", UserInfo.getAnchorpersonUserId(bean.getCorrelateId())
                ,new CallBack<BaseBean>(context) {

                    @Override
                    public void onResultOk(BaseBean mode) {
                        super.onResultOk(mode);
                        // On success, the row at that index is removed, and the refresh rebinds
                        // the rows with their new positions.
                        getList().remove(position);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onResultError(BaseBean mode) {
                        super.onResultError(mode);
                    }
                });
    }

    //评论点赞
    private void sendPraise(final Context context, final int position) {
        CommentBean.ConBean bean = getList().get(position);
        // The request sends the comment id, the fixed "0" and the current column id from
        // HttpClentLinkNet.
        new CommentApi().sendPraise(context, bean.getId(), "0", HttpClentLinkNet._curColumnId, new CallBack<PraiseBean>(context) {

            @Override
            public void onResultOk(PraiseBean mode) {
                super.onResultOk(mode);
                // A tag of 1 marks the comment praised and -1 unmarks it; other tags leave the
                // flag. The count is always replaced by the server's sum.
                if (mode.getTag() == 1) {
                    getList().get(position).setIsPraise(1);
                } else if (mode.getTag() == -1) {
                    getList().get(position).setIsPraise(0);
                }
                getList().get(position).setPraiseCount(mode.getSum());
                notifyDataSetChanged();
            }

            @Override
            public void onResultError(PraiseBean mode) {
                super.onResultError(mode);
                // Failures show the server's description as a toast and leave the row unchanged.
                YToast.shortToast(context, mode.getDes());
            }
        });
    }

    public IPlayVoice getiPlayVoice() {
        return iPlayVoice;
    }

    public void setiPlayVoice(IPlayVoice iPlayVoice) {
        this.iPlayVoice = iPlayVoice;
    }

    /**
     * Fields are filled through ButterKnife.bind from the matching ids in item_comment.
     */
    static class ViewHolder {
        @Bind(R.id.head_img)
        ImageView headImg;
        @Bind(R.id.name_txt)
        TextView nameTxt;
        @Bind(R.id.logo_img)
        ImageView logoImg;
        @Bind(R.id.comment_txt)
        TextView commentTxt;
        @Bind(R.id.content_txt)
        TextView contentTxt;
        @Bind(R.id.photo_gridview)
        AtMostGridView photoGridview;
        @Bind(R.id.voice_txt)
        TextView voiceTxt;
        @Bind(R.id.time_txt)
        TextView timeTxt;
        @Bind(R.id.delete_txt)
        TextView deleteTxt;
        @Bind(R.id.comment_listView)
        AtMostListView commentListView;
        @Bind(R.id.more_txt)
        TextView moreTxt;
        @Bind(R.id.good_txt)
        TextView goodTxt;

        ViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Receives the voice URL of the tapped comment, passed as fileName.
     */
    public interface IPlayVoice {
        void play(String fileName);
    }


}
