/*
 * Backs a list of BLE devices (LeDeviceInfo): it holds the device list and turns each entry into a
 * block_item row. getView shows the module state as status text, an icon and a button background.
 * The row's button calls ConnectBle on offline devices and DisConnectBle on devices in any other
 * state. update, addDevice and clear only change the list and do not call notifyDataSetChanged.
 */
package calvovik.singfanble_and;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevex.LeDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表的适配器
 */
public class LeDeviceListAdapter extends BaseAdapter implements AppConstants {
	/**
	 * Kept only to get its layout inflater in the constructor.
	 */
	private Activity mContext;
	/**
	 * Starts empty but is replaced by update, so after update the methods addDevice and clear
	 * change the caller's own list; a null list makes getCount throw NullPointerException.
	 */
	private List<LeDeviceInfo> mLeDevices;
	private LayoutInflater mInflator;

	public LeDeviceListAdapter(Activity c) {
		super();
		mContext = c;
		mLeDevices = new ArrayList<LeDeviceInfo>();
		mInflator = mContext.getLayoutInflater();
	}

	/**
	 * Keeps the given reference without copying, so the adapter and the caller share one list from
	 * then on.
	 */
	public void update(List<LeDeviceInfo> leDeviceInfos) {
		mLeDevices = null;
		mLeDevices = leDeviceInfos;
	}

	/**
	 * Duplicates are found with LeDeviceInfo's equals, which is object identity unless that class
	 * overrides it.
	 */
	public void addDevice(LeDeviceInfo device) {
		if (!mLeDevices.contains(device)) {
			mLeDevices.add(device);
		}
	}

	public LeDeviceInfo getDevice(int position) {
		return mLeDevices.get(position);
	}

	public void clear() {
		mLeDevices.clear();
	}

	@Override
	public int getCount() {
		return mLeDevices.size();
	}

	@Override
	public Object getItem(int i) {
		return mLeDevices.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so it changes when entries are inserted or removed before
		// it.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;

		// A null view means no row can be recycled; otherwise the holder saved in the tag saves
		// repeated findViewById lookups.
		if (view == null) {
			view = mInflator.inflate(R.layout.block_item, null);
			viewHolder = new ViewHolder();
			viewHolder.deviceAddress = (TextView) view.findViewById(R.id.block_item_id);
			viewHolder.deviceName = (TextView) view.findViewById(R.id.block_item_name);
			viewHolder.imgicon = (ImageView) view.findViewById(R.id.block_item_icon);
			viewHolder.state = (TextView) view.findViewById(R.id.block_item_state);
			viewHolder.refreshbtn = (Button) view.findViewById(R.id.block_refresh_btn);
			view.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) view.getTag();
		}

		LeDeviceInfo device = mLeDevices.get(i);
		final String deviceName = device.getModuleName();
		// A null or empty module name shows the unknown_device string instead.
		if (deviceName != null && deviceName.length() > 0)
			viewHolder.deviceName.setText(deviceName);
		else
			viewHolder.deviceName.setText(R.string.unknown_device);
		viewHolder.deviceAddress.setText("UUID:" + device.getModuleID());

		int ModuleState = device.getModuleState();
		// A state outside these four cases leaves the text, icon and button background from
		// whatever row last used this recycled view.
		switch (ModuleState) {
		case MODULE_STATE_CONNECTTING:
			viewHolder.state.setText("发现设备中...");
			viewHolder.imgicon.setBackgroundResource(R.drawable.block_group_n);
			viewHolder.refreshbtn.setBackgroundResource(R.drawable.ble_cancel_btn);
			break;
		case MODULE_STATE_CONNECTTED:
			viewHolder.state.setText("在线");
			viewHolder.imgicon.setBackgroundResource(R.drawable.block_group_s);
			viewHolder.refreshbtn.setBackgroundResource(R.drawable.ble_disconnect_btn);
			break;
		case MODULE_STATE_OFFLINE:
			viewHolder.state.setText("离线");
			viewHolder.imgicon.setBackgroundResource(R.drawable.block_group_n);
			viewHolder.refreshbtn.setBackgroundResource(R.drawable.ble_connect_btn);
			break;
		case MODULE_STATE_DISCOVERING:
			viewHolder.state.setText("已发现,连接中...");
			viewHolder.imgicon.setBackgroundResource(R.drawable.block_group_n);
			viewHolder.refreshbtn.setBackgroundResource(R.drawable.ble_cancel_btn);
			break;
		}
		// Set on every bind, because a recycled view keeps the enabled flag of its previous row.
		viewHolder.refreshbtn.setEnabled(device.isRefreshBtnIsEnable());
		// offline devices get a connect action, all others a disconnect action
		if(ModuleState == MODULE_STATE_OFFLINE)
		{
			// A new listener replaces the old one on each bind; it looks up position i when
			// clicked, so it acts on whatever device sits at i at that time.
			viewHolder.refreshbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mLeDevices.get(i).ConnectBle();
				}
			});
		}else
		{
			viewHolder.refreshbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mLeDevices.get(i).DisConnectBle();
				}
			});
		}
		
		return view;
	}

	/**
	 * Caches the five child views of one inflated row; it is stored as the row view's tag.
	 */
	public final class ViewHolder {
		public TextView deviceName;
		public TextView deviceAddress;
		public ImageView imgicon;
		public TextView state;
		public Button refreshbtn;
	}
}
