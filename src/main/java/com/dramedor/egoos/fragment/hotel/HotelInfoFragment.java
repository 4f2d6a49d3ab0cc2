/*
 * Builds one text block from the HotelDetail in the arguments and shows it in a single TextView.
 * onCreateView asks append for each section in a fixed order, and append adds only the sections
 * that have text.
 */
package com.dramedor.egoos.fragment.hotel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.hotel.HotelDetail;

/**
 * 酒店详情的“酒店介绍”：酒店简介、各类设施和交通周边，取自参数 hotelDetail。
 */
public class HotelInfoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotel_info, container,
				false);
		// Requires a HotelDetail stored under the key "hotelDetail" in the fragment arguments.
		HotelDetail hotelDetail = (HotelDetail) getArguments().getSerializable(
				"hotelDetail");
		StringBuilder sb = new StringBuilder();
		append(sb, R.string.hotelDescription, hotelDetail.getDescription());
		append(sb, R.string.hotelGeneralAmenities, hotelDetail.getGeneralAmenities());
		append(sb, R.string.hotelRoomAmenities, hotelDetail.getRoomAmenities());
		append(sb, R.string.hotelDiningAmenities, hotelDetail.getDiningAmenities());
		append(sb, R.string.hotelRecreationAmenities, hotelDetail.getRecreationAmenities());
		append(sb, R.string.hotelConferenceAmenities, hotelDetail.getConferenceAmenities());
		append(sb, R.string.hotelTrafficInformation, hotelDetail.getTrafficAndAroundInformations());
		((TextView) view.findViewById(R.id.tvIntroduce)).setText(sb.toString().trim());
		return view;
	}

	/** 有内容的一节：标题一行，内容一段 */
	private void append(StringBuilder sb, int titleId, String text) {
		// An empty or null text skips the whole section, title included. Each section ends with a
		// blank line, and the trim in onCreateView drops the last one; for example, only a
		// description "Nice " gives the description title, a newline, then "Nice".
		if (!TextUtils.isEmpty(text)) {
			sb.append(getString(titleId)).append('\n').append(text.trim())
					.append("\n\n");
		}
	}
}
