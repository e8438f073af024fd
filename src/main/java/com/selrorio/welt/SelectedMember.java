/*
 * Process-wide static slots that hold the views of the member edit screen, plus two strings, so
 * any code in the app can reach those views without being handed them. Each slot is filled through
 * its setter or by direct assignment once the views exist, and read later. Until then every getter
 * returns null. Nothing in the class copies, checks or clears the references, so they keep
 * whatever was last assigned.
 */
package com.selrorio.welt;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class SelectedMember {

    public static EditText peteMemberName;
    public static TextView tvName;
    public static EditText petPrePayAmount;
    public static CheckBox pcbTop;
    public static CheckBox pcbFinish;
    public static EditText etMemberMsg;
    public static Button btnMemberMsgEditDone;
    public static TextView tvMemberMsg;
    public static Button btnMemberMsgShare;

    /**
     * adViewMember has no accessor pair and is used as a plain public field.
     */
    public static AdView adViewMember;
    public static TextView tvHelpMemberMsgEdit;


    public static EditText getPeteMemberName() {
        return peteMemberName;
    }

    public static void setPeteMemberName(EditText peteMemberName) {
        SelectedMember.peteMemberName = peteMemberName;
    }

    /**
     * skbrWeight, peteOptionType and peteWeight have no accessors either and are read and written
     * directly as public static fields.
     */
    public static SeekBar skbrWeight;

    public static TextView peteOptionType;

    public static TextView peteWeight;

    public static TextView getTvName() {
        return tvName;
    }

    public static void setTvName(TextView tvName) {
        SelectedMember.tvName = tvName;
    }

    public static EditText getPetPrePayAmount() {
        return petPrePayAmount;
    }

    public static void setPetPrePayAmount(EditText petPrePayAmount) {
        SelectedMember.petPrePayAmount = petPrePayAmount;
    }

    public static CheckBox getPcbTop() {
        return pcbTop;
    }

    public static void setPcbTop(CheckBox pcbTop) {
        SelectedMember.pcbTop = pcbTop;
    }

    public static CheckBox getPcbFinish() {
        return pcbFinish;
    }

    public static void setPcbFinish(CheckBox pcbFinish) {
        SelectedMember.pcbFinish = pcbFinish;
    }

    public static EditText getEtMemberMsg() {
        return etMemberMsg;
    }

    public static void setEtMemberMsg(EditText etMemberMsg) {
        SelectedMember.etMemberMsg = etMemberMsg;
    }

    public static Button getBtnMemberMsgEditDone() {
        return btnMemberMsgEditDone;
    }

    public static void setBtnMemberMsgEditDone(Button btnMemberMsgEditDone) {
        SelectedMember.btnMemberMsgEditDone = btnMemberMsgEditDone;
    }

    public static TextView getTvMemberMsg() {
        return tvMemberMsg;
    }

    public static void setTvMemberMsg(TextView tvMemberMsg) {
        SelectedMember.tvMemberMsg = tvMemberMsg;
    }

    public static Button getBtnMemberMsgShare() {
        return btnMemberMsgShare;
    }

    public static void setBtnMemberMsgShare(Button btnMemberMsgShare) {
        SelectedMember.btnMemberMsgShare = btnMemberMsgShare;
    }

    public static String lastEditName; // 최종 편집 name
    /**
     * Static like the view slots, so its value lasts across screens within the process until
     * overwritten, and it starts as null.
     */
    public static String shareMode;

    public static TextView getTvHelpMemberMsgEdit() {
        return tvHelpMemberMsgEdit;
    }

    public static void setTvHelpMemberMsgEdit(TextView tvHelpMemberMsgEdit) {
        SelectedMember.tvHelpMemberMsgEdit = tvHelpMemberMsgEdit;
    }
}
