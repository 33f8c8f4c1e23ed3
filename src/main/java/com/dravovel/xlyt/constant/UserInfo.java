/*
 * Decides which identity the current user acts under. getUser supplies the logged-in user or an
 * empty one, and isAnchor and isAnchorOf test the user's anchor id against a list of anchors. The
 * getUserIdByIsHost and getAnchorpersonUserId methods pick the anchor id or the user id from a
 * comment flag, a program id or an anchor list. Each falls back to the user id.
 */
package com.dravovel.xlyt.constant;

import android.text.TextUtils;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;

import java.util.List;

/**
 * 当前用户的身份判断：是否登录、是否为当前节目的主播，以及评论时用哪个 id。
 * 主播以主播 id（anchorpersonId）发表和删除评论，其他用户以用户 id。
 */
public class UserInfo {

    /**
     * Private, so the class is used only through its static methods.
     */
    private UserInfo() {
    }

    /**
     * 当前用户；没有用户时返回一个空用户，它的 id 为 null，表示未登录
     */
    public static UserMode getUser() {
        // Returns the shared object itself, so changes made through it change Constants.userMode.
        if (Constants.isLogin && Constants.userMode != null) {
            return Constants.userMode;
        }
        return new UserMode();
    }

    /** 评论是否由主播发表（isPresenter 为 1） */
    public static boolean isPresenter(int isPresenter) {
        return isPresenter == 1;
    }

    /** 是否已点赞（isPraise 为 1） */
    public static boolean isPraise(int isPraise) {
        return isPraise == 1;
    }

    /** 当前用户是否为主播（有主播 id） */
    private static boolean isAnchor() {
        // isEmpty treats null and the empty string alike, so either one means the user is not an
        // anchor.
        return !TextUtils.isEmpty(getUser().getAnchorpersonId());
    }

    /** 当前用户是否在这组主播中 */
    private static boolean isAnchorOf(List<AnchorpersonListEntity> anchors) {
        if (!isAnchor() || anchors == null)
            return false;
        String anchorId = getUser().getAnchorpersonId();
        for (AnchorpersonListEntity anchor : anchors) {
            // Null entries are skipped, and the match is exact string equality.
            if (anchor != null && anchorId.equals(anchor.getAnchorpersonId()))
                return true;
        }
        return false;
    }

    /**
     * 当前用户是否为这个节目的主播：节目是当前播放的节目（Constants.soundBoxInfo 的 index），
     * 它的主播（Constants.anchorpersonList）中有当前用户
     */
    public static boolean isProgramHost(String programId) {
        // For example, programId "12" while the playing index is "15" gives false even for a
        // listed anchor, so the user id is used.
        return !TextUtils.isEmpty(programId) && programId.equals(Constants.soundBoxInfo.getIndex())
                && isAnchorOf(Constants.anchorpersonList);
    }

    /** 当前用户能否删除这条评论：评论是他以用户 id 或主播 id 发表的 */
    public static boolean canDelete(String discussantId) {
        if (TextUtils.isEmpty(discussantId))
            return false;
        UserMode user = getUser();
        return discussantId.equals(user.getId())
                || (isAnchor() && discussantId.equals(user.getAnchorpersonId()));
    }

    /** 按评论是否由主播发表，返回删除它时用的 id：主播 id 或用户 id */
    public static String getUserIdByIsHost(int isPresenter) {
        // Both checks must hold, so a presenter comment viewed by a user who is not an anchor
        // still yields the user id.
        if (isPresenter(isPresenter) && isAnchor()) {
            return getUser().getAnchorpersonId();
        }
        return getUser().getId();
    }

    /** 同 getUserIdByIsHost */
    public static String getAnchorpersonUserId(int isPresenter) {
        return getUserIdByIsHost(isPresenter);
    }

    /** 在节目 programId 下发表或删除评论时用的 id：是该节目的主播时为主播 id，否则为用户 id */
    public static String getAnchorpersonUserId(String programId) {
        if (isProgramHost(programId)) {
            return getUser().getAnchorpersonId();
        }
        return getUser().getId();
    }

    /** 在有这组主播的节目下发表评论时用的 id：是其中的主播时为主播 id，否则为用户 id */
    public static String getAnchorpersonUserId(List<AnchorpersonListEntity> anchors) {
        if (isAnchorOf(anchors)) {
            return getUser().getAnchorpersonId();
        }
        return getUser().getId();
    }
}
