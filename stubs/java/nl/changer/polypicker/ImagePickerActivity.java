// Stand-in for the poly-picker library's ImagePickerActivity (nl.changer.polypicker), which is
// not served: a grid of the device's pictures (MediaStore) to tick, up to the configured limit;
// "Done" returns the ticked pictures' file paths as Uris under EXTRA_IMAGE_URIS.
package nl.changer.polypicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import nl.changer.polypicker.utils.ImageInternalFetcher;

/**
 * Lists the device's pictures from MediaStore, newest first, in one grid and returns the ticked
 * ones as file-path Uris when Done is pressed. The poly-picker library also offers a camera tab
 * for taking a new photo; this stub has no camera and draws no tabs, so the tab and camera colours
 * set on Config have no effect here.
 */
public class ImagePickerActivity extends Activity {
    public static final String EXTRA_IMAGE_URIS = "nl.changer.changer.nl.polypicker.extra.selected_image_uris";
    private static Config config = new Config.Builder().build();
    private final ArrayList<Uri> pictures = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();

    public static void setConfig(Config newConfig) {
        config = newConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                pictures.add(Uri.parse(cursor.getString(0)));
            }
            cursor.close();
        }
        final ImageInternalFetcher fetcher = new ImageInternalFetcher(this, 200);
        final int size = (int) (110 * getResources().getDisplayMetrics().density);
        GridView grid = new GridView(this);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(size);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return pictures.size();
            }

            public Object getItem(int position) {
                return pictures.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View view, ViewGroup parent) {
                ImageView image = view == null ? new ImageView(ImagePickerActivity.this) : (ImageView) view;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(6, 6, 6, 6);
                image.setBackgroundColor(selected.contains(pictures.get(position)) ? Color.parseColor("#db515d") : Color.TRANSPARENT);
                fetcher.loadImage(pictures.get(position), image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = pictures.get(position);
                if (selected.contains(uri)) {
                    selected.remove(uri);
                } else if (selected.size() < config.selectionLimit) {
                    selected.add(uri);
                } else {
                    Toast.makeText(ImagePickerActivity.this, "You can select " + config.selectionLimit + " images", Toast.LENGTH_SHORT).show();
                }
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        });
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_URIS, selected.toArray(new Parcelable[0])));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done);
        setContentView(layout);
    }
}
