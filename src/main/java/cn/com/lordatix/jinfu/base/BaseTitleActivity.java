/*
 * Abstract activity that wraps the subclass's own layout in a shared title bar from activity_base,
 * with a back button, title, right text and image. The subclass layout, given by getLayoutId(), is
 * inflated into the container and bound with ButterKnife. All view lookups happen in onCreate, so
 * setTitleText and setHeadColor work only after super.onCreate has run.
 */
package cn.com.lordatix.jinfu.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;

public abstract class BaseTitleActivity extends BaseCompatActivity {

    public abstract int getLayoutId();

    private TextView backButton;

    private TextView titleView;

    private TextView rightText;

    private ImageView rightImage;

    private FrameLayout container;

    private RelativeLayout headLayout;

    private RelativeLayout parentLayout;

    /**
     * Color.parseColor accepts strings such as "#3F51B5" and throws IllegalArgumentException on
     * anything it cannot parse; the colour is set on the parent layout.
     */
    protected void setHeadColor(String color) {
        parentLayout.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        backButton = findViewById(R.id.back);

        titleView = findViewById(R.id.title);

        container = findViewById(R.id.container);

        headLayout = findViewById(R.id.head_layout);

        rightImage = findViewById(R.id.rightImage);

        rightText = findViewById(R.id.rightText);

        parentLayout = findViewById(R.id.parent);

        backButton.setCompoundDrawablesWithIntrinsicBounds(null,
                new com.mikepenz.iconics.IconicsDrawable(this).icon(FontelloTypefaceLoader.FontIcon.fon_arrow_left).color(Color.WHITE)
                        .sizeDp(24), null, null);

        // It is inflated with a null parent, so layout_ attributes on the child's root element are
        // not applied when it is added to the container.
        View layoutView = getLayoutInflater().inflate(getLayoutId(),null);

        container.addView(layoutView);

        // Binding targets the inflated view, so only views inside the subclass layout are found,
        // and only after it has been attached.
        ButterKnife.bind(this,layoutView);

    }

    protected void setTitleText(String title) {
        titleView.setText(title);
    }

    public void onBack(View view) {
        onBackPressed();
    }

    public void onTextClick(View view) {
    }

    public void onImageClick(View view) {

    }
}
