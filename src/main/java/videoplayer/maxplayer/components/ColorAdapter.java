/*
 * Feeds a list or grid of color swatches, one item per entry in a fixed palette of 30 color
 * resources. getView inflates a fresh color_item view for each position and paints its viewColor
 * child with the resolved color. Because getItem returns null and getItemId returns 0, callers can
 * only identify a swatch by its position.
 */
package videoplayer.maxplayer.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import videoplayer.maxplayer.R;

public class ColorAdapter extends BaseAdapter {
    Context context;

    public ColorAdapter(Context context){
        this.context = context;
    }

    /**
     * Holds 30 resource ids in the same order as the palette in FolderAdapter, which looks up its
     * folder tint by a stored index. A position here and an index there therefore name the same
     * color. The last entry comes from the platform's android.R rather than the app's resources.
     */
    Integer[] colors = {
            R.color.royal_blue,
            R.color.light_blue,
            R.color.sky_blue,
            R.color.blue,
            R.color.royal_green,
            R.color.forest_green,
            R.color.light_green,
            R.color.green,
            R.color.lime,
            R.color.brown,
            R.color.dark_brown,
            R.color.indigo,
            R.color.purple,
            R.color.deep_purple,
            R.color.light_pink,
            R.color.pink,
            R.color.royal_pink,
            R.color.royal_orange,
            R.color.orange,
            R.color.red,
            R.color.dark_red,
            R.color.yellow,
            R.color.amber,
            R.color.white,
            R.color.black,
            R.color.gray,
            R.color.dark_gray,
            R.color.light_gray,
            R.color.dark_magenta,
            android.R.color.transparent,
    };


    @Override
    public int getCount() {
        return colors.length;
    }

    /**
     * Returns no item object, so selection handlers have to work from the position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no views are
        // recycled. A null parent means the item root's layout parameters are not applied.
        convertView = LayoutInflater.from(context).inflate(R.layout.color_item,null);
        View rectangle = convertView.findViewById(R.id.viewColor);
        // getColor turns the resource id into an ARGB value. The position must lie between 0 and
        // 29, or the array lookup throws.
        rectangle.setBackgroundColor(context.getResources().getColor(colors[position]));
        return convertView;
    }
}
