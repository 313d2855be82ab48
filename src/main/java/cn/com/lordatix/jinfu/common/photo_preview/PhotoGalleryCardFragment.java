/*
 * One page of the photo pager. newInstance puts the image URL into the argument bundle, onCreate
 * reads it back, onCreateView inflates the layout and binds iv_image, and onActivityCreated, which
 * runs after onCreateView, loads the image with Picasso. The views are unbound again in
 * onDestroyView.
 */
package cn.com.lordatix.jinfu.common.photo_preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.util2.DisplayUtils;

import com.squareup.picasso.Picasso;

public class PhotoGalleryCardFragment extends Fragment {

	@Bind(R.id.iv_image) RecyclerImageView iv_image;

	private String imageUrl;

	public static PhotoGalleryCardFragment newInstance(String imageUrl) {
		PhotoGalleryCardFragment photoGalleryCardFragment = new PhotoGalleryCardFragment();

		// Arguments survive when the pager recreates the fragment from saved state, unlike a
		// constructor field.
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		photoGalleryCardFragment.setArguments(args);

		return photoGalleryCardFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_photo_gallery_card, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments imageUrl stays null.
		if (getArguments() != null) {
			imageUrl = getArguments().getString("url");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The URL goes through HttpClient.resolve before loading; on a 1080x1920 screen the target
		// box is 540x960, and centerInside keeps the aspect ratio within it.
		Picasso.with(getActivity()).load(cn.com.lordatix.jinfu.callback.HttpClient.resolve(imageUrl)).resize(
				DisplayUtils.getScreenSize(getActivity()).x / 2,
				DisplayUtils.getScreenSize(getActivity()).y / 2).centerInside().into(iv_image);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound iv_image so the destroyed view is not held.
		ButterKnife.unbind(this);
	}

}
