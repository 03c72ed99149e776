/*
 * Carries one contact between the loader, lists and screens, and between components as a
 * Parcelable. The list aliases are bound by field initializers, so they stay one object, while the
 * string aliases stay equal only if whoever sets them sets all of them. writeToParcel and the
 * private constructor move the fields in one fixed order, and that order is the contract between
 * them.
 */
package com.quadalor.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 联系人信息
 * One contact of the address book. Its callers grew up with different names for the same data, so
 * the name, number, location and letter fields come in several names: the lists are the same list
 * objects under each name, the strings are set together by the loader.
 */
public class KcContactItem implements Parcelable {
	public String contactId;
	public String contactName;
	public String name;
	public String summary;
	/** The index letter, "#" for names that begin with no letter. */
	public String firstLetter = "#";
	public String letter = "#";
	/** T9 digits of the whole pinyin and of its initials. */
	public String fullPinyin = "";
	public String shortPinyin = "";
	/** The pinyin letters, one for each digit of fullPinyin. */
	public String displayPinyin = "";
	public String displayName;
	public String inputText;
	public int matchType;
	public int matchIndex;
	public String phoneNum;
	public String phoneLocation;
	public String phoneNumber;
	public String date;
	public String numberLocation = "";
	public String company;
	public String position;
	/** 0 selected, -1 not selected. */
	public byte checkState = -1;
	public ArrayList phoneNumList = new ArrayList();
	/**
	 * numbers and numberList are the same object as phoneNumList, so anything added through one
	 * name shows under all three; assigning a new list to one of them breaks the link.
	 */
	public ArrayList<String> numbers = phoneNumList;
	public ArrayList numberList = phoneNumList;
	public ArrayList phoneLocationList = new ArrayList();
	/**
	 * regions and locationList alias phoneLocationList in the same way.
	 */
	public ArrayList<String> regions = phoneLocationList;
	public ArrayList locationList = phoneLocationList;
	/**
	 * carrierList, dates and types are separate lists with no alias.
	 */
	public ArrayList carrierList = new ArrayList();
	public ArrayList<String> dates = new ArrayList<String>();
	public ArrayList types = new ArrayList();

	public KcContactItem() {
	}

	/**
	 * Field initializers run before this body, so the aliases already point at the lists that
	 * readList fills, and the "#" and "" defaults are then overwritten by whatever was written,
	 * null included.
	 */
	private KcContactItem(Parcel in) {
		contactId = in.readString();
		contactName = in.readString();
		name = in.readString();
		summary = in.readString();
		firstLetter = in.readString();
		letter = in.readString();
		fullPinyin = in.readString();
		shortPinyin = in.readString();
		displayPinyin = in.readString();
		displayName = in.readString();
		inputText = in.readString();
		matchType = in.readInt();
		matchIndex = in.readInt();
		phoneNum = in.readString();
		phoneLocation = in.readString();
		phoneNumber = in.readString();
		date = in.readString();
		numberLocation = in.readString();
		company = in.readString();
		position = in.readString();
		checkState = in.readByte();
		// readList appends into the existing lists and does not replace them, which keeps the
		// aliases intact; the null class loader is enough for String elements.
		in.readList(phoneNumList, null);
		in.readList(phoneLocationList, null);
		in.readList(carrierList, null);
		in.readList(dates, null);
		in.readList(types, null);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The writes must match the reads in the constructor field for field; adding or moving a
		// field on one side only shifts every later value.
		out.writeString(contactId);
		out.writeString(contactName);
		out.writeString(name);
		out.writeString(summary);
		out.writeString(firstLetter);
		out.writeString(letter);
		out.writeString(fullPinyin);
		out.writeString(shortPinyin);
		out.writeString(displayPinyin);
		out.writeString(displayName);
		out.writeString(inputText);
		out.writeInt(matchType);
		out.writeInt(matchIndex);
		out.writeString(phoneNum);
		out.writeString(phoneLocation);
		out.writeString(phoneNumber);
		out.writeString(date);
		out.writeString(numberLocation);
		out.writeString(company);
		out.writeString(position);
		out.writeByte(checkState);
		// Only the base lists are written, so the aliases are not sent twice; every element must
		// be a type Parcel can write, or writeList throws.
		out.writeList(phoneNumList);
		out.writeList(phoneLocationList);
		out.writeList(carrierList);
		out.writeList(dates);
		out.writeList(types);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	/**
	 * Android finds this field by name to rebuild items from a parcel; createFromParcel goes
	 * through the private constructor.
	 */
	public static final Parcelable.Creator<KcContactItem> CREATOR = new Parcelable.Creator<KcContactItem>() {
		public KcContactItem createFromParcel(Parcel in) {
			return new KcContactItem(in);
		}

		// Makes an empty array of the requested size for typed array reads.
		public KcContactItem[] newArray(int size) {
			return new KcContactItem[size];
		}
	};
}
