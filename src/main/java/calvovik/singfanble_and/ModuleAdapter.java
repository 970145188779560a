/*
 * Turns a list of ModuleInfo into block_item rows, using the same layout and view-holder recycling
 * as the device list adapter. getView maps the module state, and for some states its sub-state, to
 * status text and an icon. Every row's button resets the offline counter and asks the module to
 * connect again. setModules and update only swap the list reference, and no method here calls
 * notifyDataSetChanged.
 */
package calvovik.singfanble_and;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calvovik.mode.ModuleInfo;

public class ModuleAdapter extends BaseAdapter implements AppConstants {
	private Context context;
	private List<ModuleInfo> blocks;
	private LayoutInflater mModuleInflater;

	public final class ViewHolder {
		public TextView title;
		public ImageView imgicon;
		public TextView state;
		public TextView scid;//module id
		public Button refreshbtn;
	}

	public ModuleAdapter(Context context, List<ModuleInfo> blocks) {
		// Gets the inflater as a system service because only a plain Context is given.
		mModuleInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// The list is shared with the caller, not copied.
		this.blocks = blocks;
	}

	@Override
	public int getCount() {
		return blocks.size();
	}

	@Override
	public Object getItem(int position) {
		return blocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mModuleInflater.inflate(R.layout.block_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.block_item_name);
			holder.imgicon = (ImageView) convertView.findViewById(R.id.block_item_icon);
			holder.scid = (TextView) convertView.findViewById(R.id.block_item_id);
			holder.state = (TextView) convertView.findViewById(R.id.block_item_state);
			holder.refreshbtn = (Button) convertView.findViewById(R.id.block_refresh_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unlike the device adapter, there is no fallback text here, so a null module name throws
		// NullPointerException.
		holder.title.setText(blocks.get(position).getModuleName().toString());
		holder.scid.setText("序列号:" + blocks.get(position).getModuleID());

		int ModuleState = blocks.get(position).getModuleState();

		switch (ModuleState) {
		case MODULE_STATE_IDLE:
			holder.state.setText("未连接");
			holder.imgicon.setBackgroundResource(R.drawable.block_group_n);
			break;
		case MODULE_STATE_CONNECTTING:
		    holder.state.setText("发现设备中...");
		    holder.imgicon.setBackgroundResource(R.drawable.block_group_n);
		    break;
		case MODULE_STATE_CONNECTTED:
			// In the connected state, every sub-state, including the LAN, P2P and relay modes and
			// any other value, shows the same "在线" text.
			int sub_state = blocks.get(position).getModuleSubState();
			String showStr = "在线";
			switch (sub_state) {
			case CONN_MODE_LAN:
				showStr = "在线";
				break;
			case CONN_MODE_P2P:
				showStr = "在线";
				break;
			case CONN_MODE_RELAY:
				showStr = "在线";
				break;
			}
			holder.state.setText(showStr);
			holder.imgicon.setBackgroundResource(R.drawable.block_group_s);
			break;
		// In the closed state the sub-state is read as an error code: invalid ID or wrong password
		// replaces the default "关闭" text, and the lock icon is shown in all cases.
		case MODULE_STATE_CLOSE:
			holder.state.setText("关闭");
			int ret = blocks.get(position).getModuleSubState();
			if (ret == ERROR_INVALID_MID) {
				holder.state.setText("不合法的ID");
			} else if (ret == ERROR_INVALID_MPASS) {
				holder.state.setText("密码错误");
			} 
			holder.imgicon.setBackgroundResource(R.drawable.block_group_lock);
			break;
		case MODULE_STATE_OFFLINE:
		    holder.state.setText("离线");
		    holder.imgicon.setBackgroundResource(R.drawable.block_group_n);
		    break;
		}
		// The click action does not depend on the state: it resets the counter to 0 and then calls
		// ConnectModuleAgain on the module at this position at click time.
		holder.refreshbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				blocks.get(position).setOfflineCounter(0);
				blocks.get(position).ConnectModuleAgain();
			}
		});
		return convertView;
	}

	public void setModules(List<ModuleInfo> blocks) {
		this.blocks = blocks;
	}

	public List<ModuleInfo> getModules() {
		return blocks;
	}

	/**
	 * Does the same as setModules: it replaces the reference and copies nothing.
	 */
	public void update(List<ModuleInfo> blockInfos) {
		blocks = null;
		blocks = blockInfos;
	}
}
