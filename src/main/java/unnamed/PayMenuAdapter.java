/*
 * Payment screen adapter. The constructor builds six fixed Json rows in this order: goods text,
 * VIP plan section, the tq section, and two payment options. Each row's "type" (1, 2 or 3) is
 * returned as its view type and chooses the holder and view. Type-2 rows hold a nested "obj" Json,
 * and binding copies its entries into the child adapter of a TitledListView.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;

import java.util.ArrayList;
import java.util.Iterator;

final public class PayMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	final public ArrayList<Json> items = new ArrayList<Json>();
	final public String title;
	final public String[] vipNames;
	final public String[] payLabels;
	
	/**
	 * vipNames needs at least 4 entries, tqNames and tqPrices at least 6, and labels at least 2.
	 * Fewer throws ArrayIndexOutOfBoundsException here.
	 */
	public PayMenuAdapter(String goods, String vipsTitle, String[] vipNames, String tqsTitle, String[] tqNames, String[] tqPrices, String... labels) {
		title = vipsTitle;
		this.vipNames = vipNames;
		this.payLabels = labels;
		
		items.add(new Json().addInt("type", 1).addStr("goods", goods));
		
		Json vipSection = new Json().addInt("type", 2).addStr("title", vipsTitle);
		Json vipPlans = new Json();
		
		// Prices and sale texts are fixed literals; only the names come from the caller. "but"
		// runs 1 to 4, and only vip2 has "check" set to 1.
		vipPlans.add("vip1", new Json().addStr("name", vipNames[0]).addStr("price","¥:29.80元").addStr("sale","每天¥0.08元").addInt("but",1).addInt("check",0));
		vipPlans.add("vip2", new Json().addStr("name", vipNames[1]).addStr("price","¥:69.80元").addStr("sale","已优惠¥19.60元").addInt("but",2).addInt("check",1));
		vipPlans.add("vip3", new Json().addStr("name", vipNames[2]).addStr("price","¥:119.80元").addStr("sale","已优惠¥29.20元").addInt("but",3).addInt("check",0));
		vipPlans.add("vip4", new Json().addStr("name", vipNames[3]).addStr("price","¥:139.80元").addStr("sale","已优惠¥59.20元").addInt("but",4).addInt("check",0));
		
		vipSection.add("obj", vipPlans);
		items.add(vipSection);
		
		// Only this section carries a "bg" drawable. Binding copies it into every tq entry.
		Json tqSection = new Json().addInt("type", 2).addStr("title", tqsTitle).addInt("bg",R.drawable.com_velroren_pyb_bg_uesr_type_box_no);
		Json tqItems = new Json();
		tqItems.add("tq1", new Json().addStr("name", tqNames[0]).addStr("price",tqPrices[0]));
		tqItems.add("tq2", new Json().addStr("name", tqNames[1]).addStr("price",tqPrices[1]));
		tqItems.add("tq3", new Json().addStr("name", tqNames[2]).addStr("price",tqPrices[2]));
		tqItems.add("tq4", new Json().addStr("name", tqNames[3]).addStr("price",tqPrices[3]));
		tqItems.add("tq5", new Json().addStr("name", tqNames[4]).addStr("price",tqPrices[4]));
		tqItems.add("tq6", new Json().addStr("name", tqNames[5]).addStr("price",tqPrices[5]));
		
		tqSection.add("obj", tqItems);
		items.add(tqSection);
		
		
		// The first payment row starts with check true and the second with false. "pay" values 1
		// and 2 end up in the view's payType.
		items.add(new Json().addInt("type", 3).addInt("id", R.mipmap.wechat_pay).addStr("title", labels[0]).addInt("pay",1).addBool("check",true));
		items.add(new Json().addInt("type", 3).addInt("id", R.mipmap.zfb_pay).addStr("title", labels[1]).addInt("pay",2).addBool("check",false));
	}
	
	@Override
	final public int getItemViewType(int position){
		// The view type is the row's "type", which the constructor sets only to 1, 2 or 3.
		return items.get(position).takeInt("type");
	}
	
	@Override
	final public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType == 1){
			return new GoodsHolder(new GoodsView(parent.getContext(), 1));
		} else if(viewType == 2){
			return new TitledListHolder(new TitledListView(parent.getContext()));
		} else if(viewType == 3){
			return new PayOptionHolder(new PayOptionView(parent.getContext()));
		}
		
		return null;
	}
	
	@Override
	final public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Json item = items.get(position);
		if(holder instanceof GoodsHolder){
			GoodsHolder gh = (GoodsHolder)holder;
			if(item != null){
				gh.binding.text.setText(item.takStr("goods"));
			}
		} else if(holder instanceof TitledListHolder){
			TitledListView tlv = ((TitledListHolder)holder).view;
			if(item != null){
				tlv.title.setText(item.takStr("title"));
				
				// The nested Json is keyed vip1..vip4 or tq1..tq6, and the iteration order of
				// keys() sets the child row order.
				Json obj = item.getJson("obj");
				if(obj != null){
					Iterator<String> i = obj.keys();
					ArrayList<Json> datas = new ArrayList<Json>();
					String key;
					Json d;
					// The background is read once per section.
					int bg = item.takeInt("bg");
					
					// every entry takes the section's background
					while(i.hasNext()){
						key = i.next();
						d = obj.getJson(key);
						if(d != null){
							// The entries are the same Json objects stored in the section, so each
							// bind writes "bg" into them again.
							d.addInt("bg", bg);
							
							datas.add(d);
						}
					}
					
					// The whole child list is replaced and fully re-notified, because a recycled
					// TitledListView may still hold the other section's entries.
					tlv.adapter.items.clear();
					tlv.adapter.items.addAll(datas);
					tlv.adapter.notifyDataSetChanged();
				}
			}
		} else if(holder instanceof PayOptionHolder){
			PayOptionView pov = ((PayOptionHolder)holder).view;
			if(item != null){
				pov.icon.setImageResource(item.takeInt("id"));
				pov.label.setText(item.takStr("title"));
				pov.check.setChecked(item.takeBool("check"));
				// payType is stored on the view, not applied, so the view carries the choice for
				// its own handling.
				pov.payType = item.takeInt("pay");
			}
		}
	}
	
	@Override
	final public int getItemCount() {
		return items.size();
	}
}
