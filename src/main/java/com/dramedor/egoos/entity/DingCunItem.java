/*
 * Fixed-deposit entry that can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must use the same field order and types. orderno is declared first
 * but is written and read last. CREATOR is the static factory Android uses to rebuild instances,
 * and newArray supplies typed arrays of the requested size.
 */
package com.dramedor.egoos.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DingCunItem extends BaseEntity implements Parcelable {
	public String orderno;
	public String Name;
	public String DepositNo;
	public long Amount;
	public String YieldRate;
	// 最新一次的收益日期
	public String CreateDate;
	// 首次收益日期
	public String StartDate;
	// 最后一次的收益日期
	public String EndDate;
	// 存期 如1 、 3 、5、 8 代表1…8个月( -1:无固定存期,写0:表示数据有问题)
	public String Period;

	public DingCunItem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Name);
		dest.writeString(DepositNo);
		// Amount is the only long, so it alone uses writeLong. If it were read with a mismatched
		// call, every later field would be read from the wrong position.
		dest.writeLong(Amount);
		dest.writeString(YieldRate);
		dest.writeString(CreateDate);
		dest.writeString(StartDate);
		dest.writeString(EndDate);
		dest.writeString(Period);
		dest.writeString(orderno);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them: Name first, orderno last.
	 */
	public DingCunItem(Parcel in) {
		Name = in.readString();
		DepositNo = in.readString();
		Amount = in.readLong();
		YieldRate = in.readString();
		CreateDate = in.readString();
		StartDate = in.readString();
		EndDate = in.readString();
		Period = in.readString();
		orderno = in.readString();
	}

	public static final Parcelable.Creator<DingCunItem> CREATOR = new Parcelable.Creator<DingCunItem>() {
		public DingCunItem createFromParcel(Parcel in) {
			return new DingCunItem(in);
		}

		public DingCunItem[] newArray(int size) {
			return new DingCunItem[size];
		}
	};

}
