/*
 * Update description that Android can pass between components in a Parcel. writeToParcel writes
 * all thirteen fields in one fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR is the hook Android calls to rebuild single instances and arrays.
 */
package com.belrito.market.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更新实体类
 * 
 */
public class CheckUpdate implements Parcelable {

	public String fileUrl, iconUrl, identifier, md5, updateContent, updateTime,
			versionName;
	public long size;
	public int updateType;
	public int showupdate, updateAtOnce, isManualUpdate;
	public int versionCode;

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor exactly. A new field has to be written and
		// read at the same spot in both, or every later value is read into the wrong field.
		dest.writeString(this.fileUrl);
		dest.writeString(this.iconUrl);
		dest.writeString(this.identifier);
		dest.writeInt(this.isManualUpdate);
		dest.writeString(this.md5);
		dest.writeInt(this.showupdate);
		dest.writeLong(this.size);
		dest.writeInt(this.updateAtOnce);
		dest.writeString(this.updateContent);
		dest.writeString(this.updateTime);
		dest.writeInt(this.updateType);
		dest.writeInt(this.versionCode);
		dest.writeString(this.versionName);
	}

	/**
	 * Public no-argument constructor for building an instance and filling its fields directly,
	 * since the Parcel constructor is protected.
	 */
	public CheckUpdate() {
	}

	/**
	 * Reads values in write order. A mismatch shifts each later read, so a long or int could land
	 * in a string slot.
	 */
	protected CheckUpdate(Parcel in) {
		this.fileUrl = in.readString();
		this.iconUrl = in.readString();
		this.identifier = in.readString();
		this.isManualUpdate = in.readInt();
		this.md5 = in.readString();
		this.showupdate = in.readInt();
		this.size = in.readLong();
		this.updateAtOnce = in.readInt();
		this.updateContent = in.readString();
		this.updateTime = in.readString();
		this.updateType = in.readInt();
		this.versionCode = in.readInt();
		this.versionName = in.readString();
	}

	public static final Parcelable.Creator<CheckUpdate> CREATOR = new Parcelable.Creator<CheckUpdate>() {
		public CheckUpdate createFromParcel(Parcel source) {
			return new CheckUpdate(source);
		}

		public CheckUpdate[] newArray(int size) {
			return new CheckUpdate[size];
		}
	};
}
