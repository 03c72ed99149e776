/*
 * Shows contacts in a list, either in normal mode or in selection mode. The rows shown are
 * displayList, set through setDisplayList either from outside or by ContactFilter's results. In
 * selection mode each row shows a checkbox, and taps toggle the contact's checkState and post a
 * message carrying the contact to the handler given at construction. setSectionIndexer must be
 * called before rows are drawn, because getView uses the indexer to place letter headers.
 */
package com.gl.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.activity.frame.KcContactFrame;
import com.quadalor.base.CustomLog;
import com.quadalor.item.KcContactItem;
import com.quadalor.service.KcCoreService;

import java.util.List;

public class ContactListAdapter extends HandlerBaseAdapter implements Filterable {
    Context context = null;
    private boolean normalMode = true;// 普通模式还是选择模式
    private Handler handler;
    private SectionIndexer sectionIndexer;
    private List displayList = null;
    /**
     * Starts at the contact count when the adapter is built. toggleSelection adds one when an item
     * leaves checkState 0 and subtracts one when it returns to 0. For example, 3 contacts start
     * the count at 3, and moving one item off 0 makes it 4.
     */
    private int maxCount = KcCoreService.CONTACTLIST.size();

    /**
     * This constructor leaves handler null and normalMode true. The listeners that call
     * sendItemMessage are only attached in selection mode.
     */
    public ContactListAdapter(Context context) {
        this.context = context;
    }

    public ContactListAdapter(Context context, boolean normalMode, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.normalMode = normalMode;
    }

    /**
     * Only the two placeholder names lead anywhere; any other contactName does nothing. The typed
     * text, not a stored number, is passed as the phone to prefill.
     */
    void openContactEditor(KcContactItem item) {
        if (item.contactName
                .equals(ContactConstants.NEW_CONTACT)) {
            // 添加新联系人
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, item.inputText);
            context.startActivity(intent);
        } else if (item.contactName
                .equals(ContactConstants.ADD_TO_EXISTING_CONTACT)) {
            // 添加到已有联系人
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            // Each setType call replaces the type set before it, so the intent goes out with
            // RawContacts.CONTENT_ITEM_TYPE.
            intent.setType("vnd.android.cursor.item/person");
            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            intent.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, item.inputText);
            context.startActivity(intent);
        }
    }

    /**
     * The contact travels as a Parcelable under the key CONTACTINFO, with what set to 12 or 22 by
     * the callers. A handler must have been supplied.
     */
    void sendItemMessage(KcContactItem item, int what) {
        Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putParcelable("CONTACTINFO", item);
        msg.setData(b);
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Picks the text to highlight by match type: the pinyin and name for types 0 and 1, the name
     * against the short pinyin for type 2, and the matched number for type 3. Any other type
     * leaves the view's current text in place.
     */
    private void setMatchText(KcContactItem contactItem, TextView view) {
        switch (contactItem.matchType) {
            case 0:
            case 1:
                view.setText(ApiHelper.highlightText(contactItem.displayPinyin,
                        contactItem.displayName, contactItem.inputText, contactItem.fullPinyin,
                        contactItem.matchType));
                break;
            case 2:
                view.setText(ApiHelper.highlightText(contactItem.displayName,
                        null, contactItem.inputText, contactItem.shortPinyin,
                        contactItem.matchType));
                break;
            case 3:
                view.setText(ApiHelper.highlightText(contactItem.phoneNum,
                        null, contactItem.inputText, null,
                        contactItem.matchType));
                break;
        }
    }

    /**
     * Sets every contact in CONTACTLIST, not only the displayed ones, and leaves maxCount
     * unchanged.
     */
    public void setAllChecked(byte status) {
        int length = KcCoreService.CONTACTLIST.size();
        for (int i = 0; i < length; i++) {
            KcContactItem info = (KcContactItem) KcCoreService.CONTACTLIST.get(i);
            info.checkState = status;
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(int position, KcContactItem info) {
        CustomLog.i("DGK", "maxCount = " + maxCount);
        // A checkState of 0 is drawn as selected in getView. Leaving 0 sets the state to -1.
        if (info.checkState == 0) {
            info.checkState = -1;
            maxCount++;
        } else {
            // When maxCount is already 0, the tap is ignored and the item keeps its non-zero
            // state.
            if (maxCount != 0) {
                maxCount--;
                info.checkState = 0;
            }
        }
        notifyDataSetChanged();
    }

    public void setSectionIndexer(SectionIndexer si) {
        sectionIndexer = si;
    }

    public void setDisplayList(List list) {
        displayList = list;
    }

    @Override
    public int getCount() {
        // With no list set yet, the adapter shows no rows instead of failing.
        return displayList == null ? 0 : displayList.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter is built on each call. It works on the shared CONTACTLIST, not on the
        // current displayList.
        return new ContactFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        if (convertView == null) {
            // The context must be an Activity, because its layout inflater is used here.
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.kc_contact_list_item, null);
            holder = new ContactViewHolder(this ,convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        final KcContactItem item = (KcContactItem) this.getItem(position);
        holder.getPhotoView();
        TextView contactName_tv = holder.getContactNameView();
        TextView phoneNumContent_tv = holder.getPhoneNumContentView();
        LinearLayout phoneNumTxt_layout = holder.getPhoneNumTextLayout();
        TextView phoneNum_tv = holder.getPhoneNumView();
        TextView phoneLocatin_tv = holder.getPhoneLocationView();
        ImageButton checkBox = holder.getCheckBox();
        TextView section = holder.getSectionView();

        LinearLayout headerLayout = holder.getHeaderLayout();

        // A letter header is shown only on the first row of its section. For example, if the
        // section of position 7 starts at 5, row 5 shows the header and row 7 hides it.
        int sectionIndex = sectionIndexer.getSectionForPosition(position);
        int sectionStart = sectionIndexer.getPositionForSection(sectionIndex);

        if (position == sectionStart) {
            section.setText(item.firstLetter);
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        // 联系人名称
        contactName_tv.setText(item.contactName);

        CustomLog.i("KcContactListAdapter", item.summary);

        // Placeholder rows hide the number area and the header and show only their label as the
        // name.
        if (item.matchType == -10) {// 添加到已有联系人和新建联系人
            phoneNumContent_tv.setVisibility(View.GONE);
            phoneNumTxt_layout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        } else {
            // While KcContactFrame.filtering is set, rows show the highlighted match, the number
            // and its location, and the header is hidden.
            if (KcContactFrame.filtering) {// 搜索出联系人
                phoneNumContent_tv.setVisibility(View.VISIBLE);
                phoneNumTxt_layout.setVisibility(View.VISIBLE);
                setMatchText(item, phoneNumContent_tv);
                phoneNum_tv.setText(item.phoneNum);
                phoneLocatin_tv.setText(item.phoneLocation);
                headerLayout.setVisibility(View.GONE);
            } else {
                phoneNumContent_tv.setVisibility(View.GONE);
                phoneNumTxt_layout.setVisibility(View.GONE);
            }
        }
        // In normal mode the checkbox is hidden, any drawable left on a recycled name view is
        // cleared, and taps go to ContactClickListener.
        if (normalMode) {
            checkBox.setVisibility(View.GONE);
            contactName_tv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            contactName_tv.setCompoundDrawables(null, null, null, null);//清空添加
            convertView.setOnClickListener(new ContactClickListener(this, item));
        }

        if (!normalMode) {
            checkBox.setVisibility(View.VISIBLE);
            // The selected image is shown for checkState 0, and a transparent image for any other
            // value.
            if (item.checkState == 0) {
                checkBox.setImageResource(R.drawable.sel_yes_img);
            } else {
                checkBox.setImageResource(R.drawable.transparent);
            }
            // The whole row and the checkbox both toggle the selection, through separate listener
            // classes with the same message logic.
            convertView.setOnClickListener(new ContactItemClickListener(this,item, position));
            checkBox.setOnClickListener(new ContactCheckBoxListener(this, position, item));
        }

        return convertView;
    }
}
