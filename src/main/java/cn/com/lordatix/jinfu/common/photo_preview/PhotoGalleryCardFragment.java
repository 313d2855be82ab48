package cn.com.lordatix.jinfu.common.photo_preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.util2.DisplayUtil;

import com.h.a.t;

public class PhotoGalleryCardFragment extends Fragment {

	@Bind(R.id.iv_image) RecyclerImageView iv_image;

	private String imageUrl;

	/**
	 * The URL travels in a Bundle under "url", the same key read back below.
	 */
	public static PhotoGalleryCardFragment newInstance(String imageUrl) {
		PhotoGalleryCardFragment photoGalleryCardFragment = new PhotoGalleryCardFragment();

		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		photoGalleryCardFragment.g(args);

		return photoGalleryCardFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_photo_gallery_card, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// Without arguments imageUrl stays null.
		if (i() != null) {
			imageUrl = i().getString("url");
		}
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);

		// Requests half the screen size in each dimension, so a 1080×1920 screen loads at 540×960.
		t.a(j()).a(imageUrl).a(
				DisplayUtil.getScreenSize(j()).x / 2,
				DisplayUtil.getScreenSize(j()).y / 2).b().a(iv_image);
	}

	@Override
	public void f() {
		// Unbinding here lets the bound view be released along with the fragment's view.
		super.f();
		ButterKnife.unbind(this);
	}

}
