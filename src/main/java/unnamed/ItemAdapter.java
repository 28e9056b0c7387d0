/*
 * Feeds a RecyclerView from a list of Json rows whose "holder" string picks the row layout.
 * getItemViewType maps that string to a number, onCreateViewHolder maps the number to a holder
 * wrapping a custom view, and onBindViewHolder fills that view from the row's other keys.
 * addUserItem swaps the first row for a user row and asks for every row to be rebound. A static
 * BaoModel, replaced whenever an adapter is constructed, is used by the user row when its end time
 * is zero.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.met.Json;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.tools.PybTime;
import com.velroren.pyb.view.BaoImageView;

import java.util.ArrayList;

public final class ItemAdapter extends RecyclerView.Adapter {
    /**
     * Shared by all instances and replaced by each constructor call, so the model from the most
     * recently built adapter is the one onBindViewHolder passes to LayFactory.dispatch.
     */
    public static BaoModel model;
    /**
     * Raw list of Json rows; each must carry a "holder" string, and the binder then reads user,
     * type, end and icon for user rows, or title and but1 to but4 for button rows.
     */
    public final ArrayList items;

    public ItemAdapter() {
        model = new BaoModel();
        items = new ArrayList();
    }

    // Replaces the first item with a user entry built from the given values.
    public final static void addUserItem(ItemAdapter self, String user, int type, long end, String icon) {
        ItemAdapter adapter = self;
        ArrayList list = adapter.items;
        // Does nothing when the list is empty, so this can only replace an existing first row,
        // never create one; the icon flag is the boolean that ShadowTxt.checkStringNotNull returns
        // for icon.
        if (!list.isEmpty()) {
            list.remove(0);
            list.add(0, new Json().addStr("holder", "user").addStr("user", user)
                    .addInt("type", type).addLong("end", end).addBool("icon", ShadowTxt.checkStringNotNull(icon)));
            // notifyDataSetChanged rebinds every row, not just position 0.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (items.isEmpty()) {
            return 0;
        }
        String holderType =
                ((Json) items.get(position)).takStr("holder");
        // Each number must match a case in onCreateViewHolder: user 1, pinyin 2, tools 3, game 4,
        // sum 5, data 6, and any other string 7. For example, "sum" gives 5, which is built as a
        // SmallTwoButtonViewHolder, and "data" gives 6, a ThreeButtonViewHolder.
        switch (holderType) {
            case "pinyin":
                return 2;
            case "user":
                return 1;
            case "data":
                return 6;
            case "tools":
                return 3;
            case "sum":
                return 5;
            case "game":
                return 4;
            default:
                return 7;
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by the holder's class rather than by the view type, and a null row
        // skips binding, so a recycled view keeps whatever it showed last.
        Json json = (Json) items.get(position);
        if (holder instanceof UserViewHolder) {
            UserItemView userView = ((UserViewHolder) holder).content;
            TextView timeView = userView.timeView;
            TextView typeView = userView.typeView;
            TextView nameView = userView.nameView;
            if (json != null) {
                Bitmap bitmap;

                // The stored icon is used only when the row has an icon flag set to true; when
                // readIcon returns null, the raw default logo is used instead.
                if (json.check("icon") && json.takeBool("icon")) {
                    bitmap = PybImageHelper.getInstance(userView.getContext()).readIcon();
                    if (bitmap == null) {
                        bitmap = PybImageHelper.getInstance(userView.getContext()).getRawId(R.raw.com_velroren_pyb_user_def_logo);
                    }
                } else
                    bitmap = PybImageHelper.getInstance(userView.getContext()).getRawId(R.raw.com_velroren_pyb_user_def_logo);
                // A null or recycled bitmap skips setImageDrawable, so the icon view keeps its
                // previous drawable.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Border width 5 in opaque red.
                    userView.iconView.setImageDrawable(PybImageHelper.getInstance(userView.getContext()).addBorder(userView.getResources(), bitmap, bitmap.getWidth(), 5, OkColor.red));
                }
                nameView.setText(json.takStr("user"));
                int type = json.takeInt("type");
                int color;
                // The color comes from the unshifted type: black only for 0, and red for every
                // other value, including negative ones.
                if (type == 0)
                    color = OkColor.black;
                else
                    color = OkColor.red;

                // Types above 3 shift down by one before indexing typeNames, so types 3 and 4 both
                // read typeNames[3] and type 5 reads typeNames[4].
                if (type > 3)
                    type = type - 1;
                typeView.setText(userView.typeNames[type]);

                nameView.setTextColor(color);
                typeView.setTextColor(color);
                // After the shift, types above 1 take the timed path. An end of 0 calls
                // LayFactory.dispatch with the shared model's getBao(); otherwise a new
                // CountdownTask for this view and end is scheduled through PybTime.everyTime with
                // 0 and 1000. Each bind on this path schedules its own task.
                if (type > 1) {
                    long end = json.takeLong("end");
                    if (end == 0L)
                        LayFactory.dispatch(34334434, model.getBao());
                    else
                        PybTime.getInstance().everyTime(new CountdownTask(userView, end, 0), 0L, 1000L);
                } else
                    timeView.setText("");

                String timeText;
                // The final text written to timeView is "1" for shifted types above 1 and empty
                // for all others.
                if (type > 1)
                    timeText = "1";
                else
                    timeText = "";
                timeView.setText(timeText);
                View badge = userView.badgeView;
                byte visibility;
                // The badge is VISIBLE only for type 0 and GONE for all others.
                if (type == 0)
                    visibility = View.VISIBLE;
                else
                    visibility = View.GONE;

                badge.setVisibility(visibility);
            }
        } else {
            // Shared local holding whichever button the running branch is currently setting.
            BaoImageView button;
            if (holder instanceof TitleViewHolder) {
                TitleItemView titleItem = ((TitleViewHolder) holder).content;
                if (json != null) {
                    int title = json.takeInt("title");
                    titleItem.titleView.setText(title);
                    int first = json.takeInt("but1");
                    button = titleItem.firstButton;
                    // Title rows and three-button rows load each drawable through PybImageHelper
                    // and pass 90 to isCircle, while the two-button rows use the button's own
                    // getRawId.
                    button.setImageDrawable(button.isCircle(PybImageHelper.getInstance(titleItem.getContext()).getRawId(first), 90));
                    int second = json.takeInt("but2");
                    button = titleItem.secondButton;
                    button.setImageDrawable(button.isCircle(PybImageHelper.getInstance(titleItem.getContext()).getRawId(second), 90));
                    int third = json.takeInt("but3");
                    button = titleItem.thirdButton;
                    button.setImageDrawable(button.isCircle(PybImageHelper.getInstance(titleItem.getContext()).getRawId(third), 90));
                }
            } else if (holder instanceof BoundViewHolder) {
                BoundLayout boundItem = ((BoundViewHolder) holder).binding;
                if (json != null) {
                    int title = json.takeInt("title");
                    boundItem.titleView.setText(title);
                    int first = json.takeInt("but1");
                    button = boundItem.firstButton;
                    // Tool rows set four buttons and pass 360 to isCircle where the other button
                    // rows pass 90.
                    button.setImageDrawable(button.isCircle(button.getRawId(first), 360));
                    int rawId = json.takeInt("but2");
                    button = boundItem.secondButton;
                    button.setImageDrawable(button.isCircle(button.getRawId(rawId), 360));
                    rawId = json.takeInt("but3");
                    button = boundItem.thirdButton;
                    button.setImageDrawable(button.isCircle(button.getRawId(rawId), 360));
                    rawId = json.takeInt("but4");
                    button = boundItem.fourthButton;
                    button.setImageDrawable(button.isCircle(button.getRawId(rawId), 360));
                }

            } else if (holder instanceof TwoButtonViewHolder) {
                TwoButtonItemView twoButtonItem = ((TwoButtonViewHolder) holder).content;
                if (json != null) {
                    twoButtonItem.titleView.setText(json.takeInt("title"));
                    int rawId = json.takeInt("but1");
                    button = twoButtonItem.firstButton;
                    button.setImageDrawable(button.isCircle(button.getRawId(rawId), 90));
                    rawId = json.takeInt("but2");
                    button = twoButtonItem.secondButton;
                    button.setImageDrawable(button.isCircle(button.getRawId(rawId), 90));
                }
            } else if (holder instanceof SmallTwoButtonViewHolder) {
                SmallTwoButtonItemView smallItem = ((SmallTwoButtonViewHolder) holder).content;
                if (json != null) {
                    smallItem.titleView.setText(json.takeInt("title"));
                    int rawId = json.takeInt("but1");
                    button = smallItem.firstButton;
                    button.setImageDrawable(button.isCircle(button.getRawId(rawId), 90));
                    rawId = json.takeInt("but2");
                    button = smallItem.secondButton;
                    button.setImageDrawable(button.isCircle(button.getRawId(rawId), 90));
                }
            } else if (holder instanceof ThreeButtonViewHolder) {
                ThreeButtonItemView threeButtonItem = ((ThreeButtonViewHolder) holder).content;
                if (json != null) {
                    threeButtonItem.titleView.setText(json.takeInt("title"));
                    int rawId = json.takeInt("but1");
                    button = threeButtonItem.firstButton;
                    button.setImageDrawable(button.isCircle(PybImageHelper.getInstance(threeButtonItem.getContext()).getRawId(rawId), 90));
                    rawId = json.takeInt("but2");
                    button = threeButtonItem.secondButton;
                    button.setImageDrawable(button.isCircle(PybImageHelper.getInstance(threeButtonItem.getContext()).getRawId(rawId), 90));
                    rawId = json.takeInt("but3");
                    button = threeButtonItem.thirdButton;
                    button.setImageDrawable(button.isCircle(PybImageHelper.getInstance(threeButtonItem.getContext()).getRawId(rawId), 90));
                }
            } else if (holder instanceof ContentViewHolder) {
                ContentViewHolder viewHolder = (ContentViewHolder) holder;
                // Content rows hand all binding to GridItemView.bind, passing the row through even
                // when it is null.
                GridItemView.bind(viewHolder.content, json);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for view types outside 1 to 7, which includes the 0 that getItemViewType
        // returns for an empty list.
        switch (viewType) {
            case 1:
                return new UserViewHolder(new UserItemView(parent.getContext()));
            case 2:
                return new TitleViewHolder(new TitleItemView(parent.getContext()));
            case 3:
                return new BoundViewHolder(new BoundLayout(parent.getContext()));
            case 4:
                return new TwoButtonViewHolder(new TwoButtonItemView(parent.getContext()));
            case 5:
                return new SmallTwoButtonViewHolder(new SmallTwoButtonItemView(parent.getContext()));
            case 6:
                return new ThreeButtonViewHolder(new ThreeButtonItemView(parent.getContext()));
            case 7:
                return new ContentViewHolder(new GridItemView(parent.getContext(), 0));
            default:
                return null;
        }
    }
}
