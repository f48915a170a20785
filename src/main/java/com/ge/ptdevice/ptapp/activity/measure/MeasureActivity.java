/*
 * Shows live readings from a Bluetooth-connected device in four modes: a value grid, a paged
 * big-number view, a totalizer panel and a per-channel diagnostics panel. It also writes unit
 * changes and totalizer start, stop and reset commands back to the device. Each mode has a polling
 * runnable on the shared handler that waits until no read is pending and then queues a batch of
 * reads through prepareReadArray. Replies arrive as broadcasts; the receiver routes each one by
 * sendReadType or writeStep, updates the shared tables and views, and re-arms the active poll once
 * the batch's read count reaches zero. The polls share the isLoop flag and the sendReadType and
 * read-count state with the base class, so a new batch starts only after the previous one drains.
 * A lost link stops every poll and arms a 35-second timer that can request pairing once.
 */
package com.ge.ptdevice.ptapp.activity.measure;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.fragments.measure.MeasureBigShowFragment;
import com.ge.ptdevice.ptapp.model.ChannelMeasurement;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.StringUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogMeasureSortSet;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import signal.ChannelDiagnostics;
import measure.MeasureItem;
import modbus.TotalizerData;

import dialogs2.CustomProgressDialog;

import app.menu.MeasureGridAdapter;
import app.menu.MeasurePagerAdapter;
import app.menu.SlideMenuAdapter;

import config.LimitConfig;

import app.protocol.ByteUtils;

import views.BaseItemView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as its own UnitWriteListener in initData, so unit changes reported through
 * setUnitWriteListener arrive in unitWrite below.
 */
public class MeasureActivity extends BluetoothBaseActivity implements
		BluetoothBaseActivity.UnitWriteListener {

	/**
	 * Binds one diagnostics row. The value view must exist, because setValue does not check it.
	 * The unit and icon views are looked up only when their id is greater than 0, so a row built
	 * with 0 silently ignores setUnit or setIcon.
	 */
	public class MeasureItemView extends BaseItemView {
		private ImageView iconView;
		private TextView unitView;
		private TextView valueView;

		public MeasureItemView(ViewGroup group, int intValueId, int intUnitId,
				int intIconId) {
			this.valueView = (TextView) group.findViewById(intValueId);
			if (intUnitId > 0)
				this.unitView = (TextView) group.findViewById(intUnitId);

			if (intIconId > 0)
				this.iconView = (ImageView) group.findViewById(intIconId);
		}

		public void setIcon(int resId) {
			if (this.iconView != null) {
				this.iconView.setImageResource(resId);
			}
		}

		public void setUnit(Object paramObject) {
			if (this.unitView != null) {
				this.unitView.setText(String.valueOf(paramObject));
			}
		}

		/**
		 * String.valueOf renders both the 3-decimal strings and the raw ints that refreshChannelUi
		 * passes in.
		 */
		public void setValue(Object paramObject) {
			this.valueView.setText(String.valueOf(paramObject));
		}
	}

	/**
	 * Binds one totalizer row. Unlike MeasureItemView, all three ids are always looked up, and the
	 * title view is only held, with no setter here.
	 */
	public class TotalizerItemView extends BaseItemView {
		private TextView titleView;
		private TextView unitView;
		private TextView valueView;

		public TotalizerItemView(ViewGroup group, int intValueId, int intUnitId,
				int intTitleId) {
			this.valueView = (TextView) group.findViewById(intValueId);
			this.titleView = (TextView) group.findViewById(intTitleId);
			this.unitView = ((TextView) group.findViewById(intUnitId));
		}

		public void setUnit(Object paramObject) {
			if (this.unitView != null) {
				this.unitView.setText(String.valueOf(paramObject));
			}
		}

		public void setValue(Object paramObject) {
			this.valueView.setText(String.valueOf(paramObject));
		}
	}

	/**
	 * Frame animation loaded in initData; it becomes the battery area background when the level is
	 * 20 or less.
	 */
	AnimationDrawable batteryAnim;
	TextView batteryPercentText;
	ViewGroup chaContainer;
	TextView channelATitle;
	TextView channelATotal;
	ViewGroup chbContainer;
	TextView channelBTitle;
	TextView channelBTotal;
	TextView contentText;
	Button resetButton;
	/**
	 * Frame animation loaded in initData; showMeasureError uses it as the error banner background
	 * for channel error codes.
	 */
	AnimationDrawable errorAnim;
	LinearLayout errorContainer;
	TextView measureErrorText;
	/**
	 * Channel A diagnostics rows, keyed by the register address that ChannelDiagnostics.getAddress
	 * returns and filled by bindDiagnosticsViews. The array is raw-typed, so readers cast each
	 * value to MeasureItemView.
	 */
	public SparseArray diagnosticsChA;
	/**
	 * Channel B counterpart of diagnosticsChA, keyed by the channel B addresses.
	 */
	public SparseArray diagnosticsChB;
	/**
	 * Channel A totalizer rows, keyed by TotalizerData addresses and filled by bindTotalizerViews.
	 * Each value is a TotalizerItemView.
	 */
	public SparseArray totalizerChA;
	public SparseArray totalizerChB;
	/**
	 * Rows for the averaged totals. updateTotalizerViews draws them only when both channels are
	 * enabled.
	 */
	public SparseArray totalizerAvg;
	/**
	 * Number of mode indicator images. showType indexes modeIndicators, so it must stay below this
	 * count.
	 */
	int modeCount = DeviceLookupTables.imageViewIds.length;
	/**
	 * Current view mode: 0 is the grid, 1 the paged big-show view, 2 the totalizer panel fed by
	 * the 100 read, and 3 the diagnostics panel fed by the 91 read.
	 */
	byte showType = 0;
	/**
	 * Mode before the last selectShowType call. applyShowTypeLayout acts only when this differs
	 * from showType.
	 */
	byte lastShowType = 0;
	ImageView[] modeIndicators;
	MySlidemenu slideMenu;
	ViewPager viewPager;
	/**
	 * Handles every Bluetooth reply and link event. Read and write replies are processed on the UI
	 * thread, so the state they change stays consistent with the polls posted to the same handler.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context paramAnonymousContext,
				Intent paramAnonymousIntent) {
			String str = paramAnonymousIntent.getAction();
			LogUtil.error("MeasureActivity", "action = " + str, false);
			// Replies are processed only while isReceiverBluetoothObjectNull() returns false.
			// Otherwise only the connect and disconnect actions in the outer else branches are
			// acted on.
			if (!MeasureActivity.this.isReceiverBluetoothObjectNull()) {
				// A status of 128 is the only value treated as success, both for reads and for the
				// login and write steps below.
				short sCode = PtApplication.Bt_Status.getPacket().getStatus();
				// Write replies walk a fixed sequence. A step 1 reply leads to sendLoginStepTwo, a
				// step 2 reply to the first variable write, step 3 replies to either the next
				// write or the batch end, and a step 4 reply to cleanup. A non-128 reply during
				// login shows the cannot-login dialog and goes straight to logout.
				if (str.equals("ACTION_BLUETOOTH_WRITE_DATA")) {
					if (MeasureActivity.this.writeStep == 1) {
						if (sCode == 128) {
							MeasureActivity.this.writeLoginError = false;
							MeasureActivity.this.sendLoginStepTwo();
						} else {
							MeasureActivity.this.writeLoginError = true;
							MeasureActivity.this
									.showAlertDialogBlueReceiveDataError(
											mContext,
											getResources()
													.getString(
															R.string.dlg_msg_can_not_login));
							MeasureActivity.this.sendLogoutStep();
						}
					} else if (MeasureActivity.this.writeStep == 2) {
						// Second login reply accepted. The write counter is set to the number of
						// queued DataParams, and the one at writeChObjectIndex is sent.
						// writeFirstData records that a variable went out, which step 4 checks
						// before reloading the default file.
						if (sCode == 128) {
							MeasureActivity.this.writeLoginError = false;
							MeasureActivity.this.writeFirstData = true;
							PtApplication.My_BlueTooth
									.setWriteCount(MeasureActivity.this.arrayWriteChObject
											.size());
							MeasureActivity.this
									.sendWriteVariable(
											MeasureActivity.this.arrayWriteChObject,
											MeasureActivity.this.writeChObjectIndex);
						} else {
							MeasureActivity.this.writeLoginError = true;
							MeasureActivity.this
									.showAlertDialogBlueReceiveDataError(
											mContext,
											getResources()
													.getString(
															R.string.dlg_msg_can_not_login));
							MeasureActivity.this.sendLogoutStep();
						}
					} else if (MeasureActivity.this.writeStep == 3) {
						// For unit writes (sendWriteType 0), each accepted reply records the new
						// unit for the DataParam at writeChObjectIndex, on the channel address
						// taken from the reply. The bound check keeps a reply that arrives past
						// the end of the list from indexing out of range.
						if (sCode == 128) {
							if (MeasureActivity.this.sendWriteType == 0) {
								int mChannel = PtApplication.Bt_Status
										.getPacket()
										.getAddress();
								if (MeasureActivity.this.writeChObjectIndex < MeasureActivity.this.arrayWriteChObject
										.size()) {
									int mAddress = ((DataParam) MeasureActivity.this.arrayWriteChObject
											.get(MeasureActivity.this.writeChObjectIndex))
											.getId();
									PtApplication.EvLogic
											.updateMeasureUnit(
													mChannel,
													mAddress);
								}
							}
						}
						// The write counter reaching 0 ends the batch, and sendWriteType picks the
						// follow-up. Types 34, 35 and 36 are the reset, stop and start writes
						// queued by the totalizer methods. Each of them clears isWriting, closes
						// the progress dialog and resumes the 100-read poll.
						if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
							// A unit write refreshes the measure unit names, logs out (its reply
							// comes back as step 4), rewinds the index and clears isLoop so no
							// poll continues during the logout.
							if (MeasureActivity.this.sendWriteType == 0) {
								MeasureActivity.this
										.setArrayMeasureUnitName();
								MeasureActivity.this.sendLogoutStep();
								MeasureActivity.this.writeChObjectIndex = 0;
								MeasureActivity.this.isLoop = false;
							} else if ((MeasureActivity.this.sendWriteType == 34)) {
								MeasureActivity.this
										.clearWriteArray();
								MeasureActivity.this.isWriting = false;
								MeasureActivity.this
										.dismissMyProgressDialog();
								MeasureActivity.this
										.startDiagnosticsLoop();
							} else if (MeasureActivity.this.sendWriteType == 35) {
								MeasureActivity.this
										.clearWriteArray();
								MeasureActivity.this.isWriting = false;
								MeasureActivity.this.isStarted = false;
								MeasureActivity.this.startStopButton
										.setText(R.string.STOP);
								MeasureActivity.this
										.dismissMyProgressDialog();
								MeasureActivity.this
										.startDiagnosticsLoop();
							} else if (MeasureActivity.this.sendWriteType == 36) {
								MeasureActivity.this
										.clearWriteArray();
								MeasureActivity.this.isWriting = false;
								MeasureActivity.this.isStarted = true;
								MeasureActivity.this.startStopButton
										.setText(R.string.START);
								MeasureActivity.this
										.dismissMyProgressDialog();
								MeasureActivity.this
										.startDiagnosticsLoop();
							}
						} else {
							// Variables remain, so continueWrite sends the next one.
							MeasureActivity.this.continueWrite();
						}
					} else if (MeasureActivity.this.writeStep == 4) {
						MeasureActivity.this.dismissMyProgressDialog();
						MeasureActivity.this.arrayWriteChObject.clear();
						if (MeasureActivity.this.writeFirstData) {
							MeasureActivity.this.writeFirstData = false;
							if (MeasureActivity.this.sendWriteType == 0) {
								MeasureActivity.this.stopReadLoop();
								MeasureActivity.this
										.showMyProgressDialog(R.string.bt_get_default_file);
								PtApplication.My_BlueTooth.requestDefaultFile();
							}
						}
						// Reset to -1 so that later write replies match none of the typed branches
						// above.
						MeasureActivity.this.sendWriteType = -1;
						if (sCode == 128) {
							MeasureActivity.this.writeLoginError = false;
							MeasureActivity.this.writeLogOutError = false;
						} else {
							MeasureActivity.this.writeLoginError = true;
						}
					}
				} else if (str.equals("ACTION_BLUETOOTH_READ_DATA")) {
					if (sCode == 128) {
						int mChannel = PtApplication.Bt_Status
								.getPacket().getAddress();
						byte[] data = PtApplication.Bt_Status.getPacket()
								.getData();
						if ((MeasureActivity.this.sendReadType != 82)
								&& (MeasureActivity.this.sendReadType != 94)) {
							if (MeasureActivity.this.sendReadType == 83) {
								PtApplication.EvLogic
										.handleVariableData(mChannel, data);
							} else if (MeasureActivity.this.sendReadType == 96) {
								PtApplication.EvLogic
										.handleFileData(mChannel,
												data);
							} else if (MeasureActivity.this.sendReadType == 91) {
								MeasureActivity.this
										.dispatchReadToChannels(
												(short) mChannel, data);
							} else if (MeasureActivity.this.sendReadType == 100) {
								MeasureActivity.this
										.handleStatusRead(
												(short) mChannel, data);
							}
						} else {
							MeasureActivity.this
									.handleReadResponse((short) mChannel,
											data);
						}
					}
					// The read counter reaching 0 means the batch is over and the next step is
					// chosen. Otherwise continueRead sends the next queued read of the same batch.
					if (PtApplication.My_BlueTooth.getReadCount() == 0) {
						// A finished 83 batch chains straight into the 96 batch. Only after 96
						// finishes is isLoadingFile cleared and the current mode's poll restarted;
						// the stop call first removes any copy that is already posted.
						if (MeasureActivity.this.sendReadType == 83) {
							MeasureActivity.this
									.clearReadArray();
							MeasureActivity.this
									.prepareReadArray((byte) 96);
						} else if (MeasureActivity.this.sendReadType == 96) {
							MeasureActivity.this.isLoadingFile = false;
							MeasureActivity.this
									.clearReadArray();
							MeasureActivity.this.gridAdapter
									.notifyDataSetChanged();
							MeasureActivity.this
									.dismissMyProgressDialog();
							if (MeasureActivity.this.showType == 3) {
								MeasureActivity.this.stopTotalReadLoop();
								MeasureActivity.this.startTotalReadLoop();
							} else if (MeasureActivity.this.showType == 2) {
								MeasureActivity.this.stopDiagnosticsLoop();
								MeasureActivity.this.startDiagnosticsLoop();
							} else {
								MeasureActivity.this.stopReadLoop();
								MeasureActivity.this.startReadLoop();
							}
						} else if ((MeasureActivity.this.sendReadType != 82)
								&& (MeasureActivity.this.sendReadType != 94)) {
							// Diagnostics batch done. Limits and statuses are recomputed for both
							// channel tables before the enabled channels are redrawn, then the 91
							// poll is re-armed.
							if (MeasureActivity.this.sendReadType == 91) {
								MeasureActivity.this
										.clearReadArray();
								MeasureActivity.this
										.updateDiagnosticsLimits(CModBus.specialRegisterInfoA);
								MeasureActivity.this
										.updateDiagnosticsLimits(CModBus.specialRegisterInfoB);
								MeasureActivity.this.updateChannelViews();
								MeasureActivity.this
										.stopTotalReadLoop();
								MeasureActivity.this
										.startTotalReadLoop();
							} else if (MeasureActivity.this.sendReadType == 100) {
								MeasureActivity.this
										.clearReadArray();
								MeasureActivity.this
										.stopDiagnosticsLoop();
								MeasureActivity.this
										.updateTotalizerViews();
								if (!MeasureActivity.this.isWriting) {
									MeasureActivity.this
											.startDiagnosticsLoop();
								}
							}
						} else {
							MeasureActivity.this
									.clearReadArray();
							MeasureActivity.this
									.startReadLoop();
						}
					} else {
						MeasureActivity.this.continueRead();
					}
				} else if (!str.equals("ACTION_BLUETOOTH_PAIR_REMOVE")
						&& !str.equals("ACTION_BLUETOOTH_DISCONNECT")) {
					if (str.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA")) {
						MeasureActivity.this.stopReadLoop();
						MeasureActivity.this.startFileReceive();
					}
				} else {
					LogUtil.error(
							"MeasureActivity",
							"isExeReconnectThread = "
									+ MeasureActivity.this.isReconnecting,
							false);
					if (!MeasureActivity.this.isReconnecting) {
						MeasureActivity.this.dismissMyProgressDialog();
						MeasureActivity.this
								.showAlertBluetoothError(mContext);
						PtApplication.My_BlueTooth.closeConnection();
						MeasureActivity.this.stopReadLoop();
						MeasureActivity.this
								.stopDiagnosticsLoop();
						MeasureActivity.this
								.stopTotalReadLoop();
						MeasureActivity.this.clearWriteArray();
						MeasureActivity.this
								.clearReadArray();
						MeasureActivity.this
								.startReconnectTimer();
					}
				}
			} else if (str.equals("ACTION_BLUETOOTH_CONNECT")) {
				MeasureActivity.this.dismissMyProgressDialog();
				MeasureActivity.this.dismissAlertBTError();
				PtApplication.My_BlueTooth.closeConnection();
				MeasureActivity.this.cancelReconnect();
				MeasureActivity.this.clearWriteArray();
				MeasureActivity.this
						.clearReadArray();
				MeasureActivity.this
						.refreshOnlineButtons();
				LogUtil.error("MeasureActivity",
						"showType = " + MeasureActivity.this.showType,
						false);
				LogUtil.error("MeasureActivity",
						"PtApplication.isOnLineMode = "
								+ PtApplication.isOnLineMode, false);
				if (MeasureActivity.this.showType == 0
						|| MeasureActivity.this.showType == 1) {
					MeasureActivity.this
							.prepareReadArray((byte) 82);
				} else if (MeasureActivity.this.showType == 3) {
					MeasureActivity.this
							.prepareReadArray((byte) 91);
				} else if (MeasureActivity.this.showType == 2) {
					MeasureActivity.this
							.prepareReadArray((byte) 100);
				}
			} else if (str.equals("ACTION_BLUETOOTH_PAIR_REMOVE")
					|| str.equals("ACTION_BLUETOOTH_DISCONNECT")) {
				LogUtil.error("MeasureActivity",
						"Re-Connection failed ! isExeReconnectThread = "
								+ MeasureActivity.this.isReconnecting, false);
				if (MeasureActivity.this.isReconnecting) {
					MeasureActivity.this.cancelReconnect();
					MeasureActivity.this.dismissMyProgressDialog();
					MeasureActivity.this
							.showAlertBluetoothError(mContext);
				} else {
					MeasureActivity.this.cancelReconnect();
					MeasureActivity.this.dismissMyProgressDialog();
					MeasureActivity.this
							.showAlertBluetoothError(mContext);
					PtApplication.My_BlueTooth.closeConnection();
					MeasureActivity.this.stopReadLoop();
					MeasureActivity.this
							.stopDiagnosticsLoop();
					MeasureActivity.this
							.stopTotalReadLoop();
					MeasureActivity.this.clearWriteArray();
					MeasureActivity.this
							.startReconnectTimer();
				}
			}
		}
	};
	/**
	 * Message 1 comes from reconnectTimeout. Pairing starts only when this activity is on top of
	 * ActivityStack, so a timeout that fires while another screen is shown does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 1) {
				Activity localActivity = ActivityStack.getInstance()
						.getTopActivity();
				if (localActivity == MeasureActivity.this) {
					MeasureActivity.this.dismissAlertBTError();
					MeasureActivity.this.showMyProgressDialog(R.string.bt_pairing);
					PtApplication.My_BlueTooth.startPairing();
				}
			}
		}
	};
	ExpandableListView expandableList;
	GridView measureGrid;
	LinearLayout dotLayout;
	Bitmap dotEmptyBitmap;
	Bitmap dotFillBitmap;
	RelativeLayout errorLayout;
	RelativeLayout batteryErrorLayout;
	Button editButton;
	/**
	 * Set by startDiagnosticsLoop and cleared by stopDiagnosticsLoop. The totalizer write threads
	 * wait while it is true.
	 */
	boolean isReadPaused;
	/**
	 * True while the reconnect timer is armed. It decides whether a disconnect tears everything
	 * down or is treated as a failed reconnect.
	 */
	boolean isReconnecting = false;
	/**
	 * Totalizer run state, taken from the 1344 status read or the last start or stop write. True
	 * shows START on the button, and a click then sends stop.
	 */
	boolean isStarted = true;
	/**
	 * Set by the totalizer commands and cleared when their write batch completes. Meanwhile it
	 * blocks a second command and keeps the 100 poll from restarting.
	 */
	boolean isWriting;
	MeasureGridAdapter gridAdapter;
	RelativeLayout deviceInfoLayout;
	SlideMenuAdapter slideMenuAdapter;
	/**
	 * Counts pollRunnable runs so that the 94 read can be interleaved with the 82 reads. It is
	 * reset by resetLoopState and whenever a 94 read comes due.
	 */
	int measureTick;
	/**
	 * Page indicator dots, one per measure item. buildBigShowPages rebuilds them, and they are
	 * indexed by pager position.
	 */
	ArrayList dotViews;
	MeasurePagerAdapter pagerAdapter;
	ImageButton quickMenuButton;
	RelativeLayout pagerLayout;
	DialogMeasureSortSet sortDialog;
	Button startStopButton;
	ViewGroup diagnosticsLayout;
	TextView diagnosticsTitle;
	/**
	 * This poll serves mode 2: it queues the 100 read whose replies update the totalizer tables.
	 * While a read is in flight or a file is loading, it drops the pending read list, zeroes the
	 * counter and tries again after delayTime.
	 */
	private Runnable diagnosticsPollRunnable = new Runnable() {
		public void run() {
			if (MeasureActivity.this.isLoop) {
				if ((MeasureActivity.this.sendReadType != -1)
						|| (PtApplication.My_BlueTooth.getReadCount() != 0)) {
					clearReadArray();
					PtApplication.My_BlueTooth.setReadCount(0);
					MeasureActivity.this.handler.postDelayed(
							diagnosticsPollRunnable, MeasureActivity.this.delayTime);
					return;
				} else
					if (MeasureActivity.this.isLoadingFile) {
						clearReadArray();
						PtApplication.My_BlueTooth.setReadCount(0);
						MeasureActivity.this.handler.postDelayed(
								diagnosticsPollRunnable, MeasureActivity.this.delayTime);
						return;
					} else {
						// stopTotalReadLoop clears isLoop and the read array before the new batch
						// is queued. The 100 batch end sets isLoop again through
						// startDiagnosticsLoop.
						MeasureActivity.this.stopTotalReadLoop();
						MeasureActivity.this
								.prepareReadArray((byte) 100);
						return;
					}
			}
		}
	};
	/**
	 * Poll for modes 0 and 1. It backs off the same way as the other polls while a read is in
	 * flight or a file is loading.
	 */
	private Runnable pollRunnable = new Runnable() {
		public void run() {
			if (MeasureActivity.this.isLoop) {
				if ((MeasureActivity.this.sendReadType != -1)
						|| (PtApplication.My_BlueTooth.getReadCount() != 0)) {
					MeasureActivity.this.clearReadArray();
					PtApplication.My_BlueTooth.setReadCount(0);
					handler.postDelayed(pollRunnable, MeasureActivity.this.delayTime);
					return;
				} else
					if (MeasureActivity.this.isLoadingFile) {
						MeasureActivity.this.clearReadArray();
						PtApplication.My_BlueTooth.setReadCount(0);
						MeasureActivity.this.handler.postDelayed(
								pollRunnable, MeasureActivity.this.delayTime);
						return;
					} else {
						MeasureActivity.this.stopReadLoop();
						// every 10 seconds the 94 read is sent instead of the 82 read
						if (MeasureActivity.this.measureTick == 0) {
							MeasureActivity.this
									.prepareReadArray((byte) 94);
						} else if ((MeasureActivity.this.measureTick * MeasureActivity.this.delayTime)
								% 10000 == 0) {
							MeasureActivity.this.measureTick = 0;
							MeasureActivity.this
									.prepareReadArray((byte) 94);
						} else {
							MeasureActivity.this
									.prepareReadArray((byte) 82);
						}
						MeasureActivity.this.measureTick = MeasureActivity.this.measureTick + 1;
						return;
					}
			}
		}
	};
	/**
	 * True from the start of the 83 file read until the 96 batch completes. All three polls back
	 * off while it is set.
	 */
	boolean isLoadingFile = false;
	/**
	 * Runs 35 s after startReconnectTimer. retryCount lets it request pairing at most once until
	 * cancelReconnect resets the count to 0.
	 */
	private Runnable reconnectTimeout = new Runnable() {
		@Override
		public void run() {
			byte count = MeasureActivity.this.retryCount;
			if (count < 1) {
				MeasureActivity.this.retryCount = (byte) (count + 1);
				if (MeasureActivity.this.handler != null) {
					MeasureActivity.this.handler.sendEmptyMessage(1);
				}
			}
		}
	};
	/**
	 * Starts the file load with the 83 read once no read is pending and no load is running.
	 * Otherwise it checks again every 80 ms until both conditions hold.
	 */
	private Runnable startReadRunnable = new Runnable() {
		@Override
		public void run() {
			if ((MeasureActivity.this.sendReadType == -1)
					&& (!MeasureActivity.this.isLoadingFile)) {
				MeasureActivity.this.isLoadingFile = true;
				MeasureActivity.this
						.prepareReadArray((byte) 83);
			} else {
				MeasureActivity.this.handler.postDelayed(
						startReadRunnable, 80L);
			}
		}
	};
	ViewGroup totalChaContainer;
	ViewGroup totalChbContainer;
	ViewGroup totalAvgContainer;
	/**
	 * Poll for mode 3. It queues the 91 read whose replies fill the diagnostics channel tables,
	 * and backs off the same way as the other polls.
	 */
	private Runnable totalPollRunnable = new Runnable() {
		public void run() {
			if (MeasureActivity.this.isLoop) {
				if ((MeasureActivity.this.sendReadType != -1)
						|| (PtApplication.My_BlueTooth.getReadCount() != 0)) {
					clearReadArray();
					PtApplication.My_BlueTooth.setReadCount(0);
					MeasureActivity.this.handler.postDelayed(
							totalPollRunnable, MeasureActivity.this.delayTime);
				} else if (MeasureActivity.this.isLoadingFile) {
					clearReadArray();
					PtApplication.My_BlueTooth.setReadCount(0);
					MeasureActivity.this.handler.postDelayed(
							totalPollRunnable, MeasureActivity.this.delayTime);
					return;
				} else {
					MeasureActivity.this.stopTotalReadLoop();
					MeasureActivity.this
							.prepareReadArray((byte) 91);
					return;
				}
			}
		}
	};
	ViewGroup totalizerLayout;
	TextView totalTitle;
	/**
	 * Feeds one 91 reply to the diagnostics table of each channel whose enable flag is 1. The code
	 * argument is the register address taken from the reply packet.
	 */
	private void dispatchReadToChannels(short code, byte[] records) {
		if (PtApplication.Pt_Channel_A.getEnable() == 1) {
			updateChannelValues(CModBus.specialRegisterInfoA, code, records);
		}
		if (PtApplication.Pt_Channel_B.getEnable() == 1) {
			updateChannelValues(CModBus.specialRegisterInfoB, code, records);
		}
	}

	/**
	 * Routes an 82 or 94 reply by register address: 1792 goes to the error banner, 1828 to the
	 * battery display, and any other address to the matching measure item.
	 */
	private void handleReadResponse(short code, byte[] records) {
		if (code == 1792) {
			showMeasureError(records);
		} else if (code == 1828) {
			updateBattery(records);
		} else {
			updateMeasureValue(code, records);
		}
	}

	/**
	 * Register 1344 sets isStarted: 2 means started, 1 means stopped, and other values leave it
	 * unchanged. These are the same values that startTotalizer and stopTotalizer write. The
	 * payload then goes to each enabled channel's totalizer table, and the C table is updated
	 * whatever the channel flags.
	 */
	private void handleStatusRead(short code, byte[] records) {
		if (code == 1344) {
			if (ByteUtils.toInt((byte[]) records) == 2) {
				this.isStarted = true;
			} else if (ByteUtils.toInt((byte[]) records) == 1) {
				this.isStarted = false;
			}
		}
		if (PtApplication.Pt_Channel_A.getEnable() == 1) {
			updateTotalizerValue(CModBus.totalRegisterInfoA, code, records);
		}
		if (PtApplication.Pt_Channel_B.getEnable() == 1) {
			updateTotalizerValue(CModBus.totalRegisterInfoB, code, records);
		}
		updateTotalizerValue(CModBus.totalRegisterInfoC, code, records);
	}

	/**
	 * The keys match the ChannelDiagnostics addresses, so refreshChannelUi and refreshChannelUnits
	 * can find a row by address. A unit id of 0 gives a row with no unit view, and an icon id of 0
	 * a row that shows no status icon.
	 */
	private void bindDiagnosticsViews() {
		diagnosticsChA
				.put(9870, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_sl_CHA, 0, R.id.iv_diagnostics_sl_CHA));

		diagnosticsChA
				.put(9872, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_sl_dn_CHA, 0,
						R.id.iv_diagnostics_sl_dn_CHA));

		diagnosticsChA
				.put(9920, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_ss_CHA,
						R.id.tv_diagnostics_ss_unit_CHA,
						R.id.iv_diagnostics_ss_CHA));

		diagnosticsChA
				.put(9866, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_sau_CHA, 0,
						R.id.iv_diagnostics_sau_CHA));

		diagnosticsChA
				.put(9868, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_sad_CHA, 0,
						R.id.iv_diagnostics_sad_CHA));

		diagnosticsChA
				.put(9728, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_velocity_CHA,
						R.id.tv_diagnostics_velocity_unit_CHA, 0));

		diagnosticsChA
				.put(9246, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_ts_CHA,
						R.id.tv_diagnostics_ts_unit_CHA, 0));

		diagnosticsChA
				.put(9486, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_tt_CHA, 0, 0));
		diagnosticsChA
				.put(9860, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_dt_CHA, 0, 0));

		diagnosticsChB
				.put(10894, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_sl_CHB, 0,
						R.id.iv_diagnostics_sl_CHB));

		diagnosticsChB
				.put(10896, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_sl_dn_CHB, 0,
						R.id.iv_diagnostics_sl_dn_CHB));

		diagnosticsChB
				.put(10944, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_ss_CHB,
						R.id.tv_diagnostics_ss_unit_CHB,
						R.id.iv_diagnostics_ss_CHB));

		diagnosticsChB
				.put(10890, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_sau_CHB, 0,
						R.id.iv_diagnostics_sau_CHB));

		diagnosticsChB
				.put(10892, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_sad_CHB, 0,
						R.id.iv_diagnostics_sad_CHB));

		diagnosticsChB
				.put(10752, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_velocity_CHB,
						R.id.tv_diagnostics_velocity_unit_CHB, 0));

		diagnosticsChB
				.put(10270, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_ts_CHB,
						R.id.tv_diagnostics_ts_unit_CHB, 0));

		diagnosticsChB
				.put(10510, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_tt_CHB, 0, 0));

		diagnosticsChB
				.put(10884, new MeasureItemView(diagnosticsLayout,
						R.id.tv_diagnostics_dt_CHB, 0, 0));
	}

	/**
	 * Gives each measure item named after one of the five user functions the unit symbol of the
	 * LimitConfig at the same position, 0 to 4. The user-function list must hold at least five
	 * entries, or ArrayList.get throws. Items with other names keep their unit names.
	 */
	private void applyMeasureNames() {
		HashMap limitMap = new HashMap();
		ArrayList localArrayList = PtApplication.Pt_Pro_Opt.getNetworkSettings()
				.getUserFunctions();

		limitMap.put(R.string.NM_User_function_1, (LimitConfig) localArrayList.get(0));
		limitMap.put(R.string.NM_User_function_2, (LimitConfig) localArrayList.get(1));
		limitMap.put(R.string.NM_User_function_3, (LimitConfig) localArrayList.get(2));
		limitMap.put(R.string.NM_User_function_4, (LimitConfig) localArrayList.get(3));
		limitMap.put(R.string.NM_User_function_5, (LimitConfig) localArrayList.get(4));
		for (MeasureItem localMeasureItem : PtApplication.arrayMeasure) {
			LimitConfig limitConfig = (LimitConfig) limitMap.get(localMeasureItem.getNameResId());
			if (limitConfig != null) {
				localMeasureItem.setUnitName(limitConfig.getUnitSymbol());
			}
		}
	}

	/**
	 * The keys are the addresses that TotalizerData.getAddress returns; updateTotalizerUi uses
	 * them to find each row. Each table has four rows, one per total.
	 */
	private void bindTotalizerViews() {
		totalizerChA
				.put(9792, new TotalizerItemView(totalizerLayout,
						R.id.tv_BFT_CHA, R.id.tv_BFT_unit_CHA,
						R.id.tv_BFT_CHA_title));

		totalizerChA
				.put(9794, new TotalizerItemView(totalizerLayout,
						R.id.tv_BRT_CHA, R.id.tv_BRT_unit_CHA,
						R.id.tv_BRT_CHA_title));

		totalizerChA
				.put(9796, new TotalizerItemView(totalizerLayout,
						R.id.tv_BNT_CHA, R.id.tv_BNT_unit_CHA,
						R.id.tv_BNT_CHA_title));

		totalizerChA
				.put(9798, new TotalizerItemView(totalizerLayout,
						R.id.tv_BTT_CHA, R.id.tv_BTT_unit_CHA,
						R.id.tv_BTT_CHA_title));

		totalizerChB
				.put(10816, new TotalizerItemView(totalizerLayout,
						R.id.tv_BFT_CHB, R.id.tv_BFT_unit_CHB,
						R.id.tv_BFT_CHB_title));

		totalizerChB
				.put(10818, new TotalizerItemView(totalizerLayout,
						R.id.tv_BRT_CHB, R.id.tv_BRT_unit_CHB,
						R.id.tv_BRT_CHB_title));

		totalizerChB
				.put(10820, new TotalizerItemView(totalizerLayout,
						R.id.tv_BNT_CHB, R.id.tv_BNT_unit_CHB,
						R.id.tv_BNT_CHB_title));

		totalizerChB
				.put(10822, new TotalizerItemView(totalizerLayout,
						R.id.tv_BTT_CHB, R.id.tv_BTT_unit_CHB,
						R.id.tv_BTT_CHB_title));

		totalizerAvg
				.put(8768, new TotalizerItemView(totalizerLayout,
						R.id.tv_BFT_AVG, R.id.tv_BFT_unit_AVG,
						R.id.tv_BFT_AVG_title));

		totalizerAvg
				.put(8770, new TotalizerItemView(totalizerLayout,
						R.id.tv_BRT_AVG, R.id.tv_BRT_unit_AVG,
						R.id.tv_BRT_AVG_title));

		totalizerAvg
				.put(8772, new TotalizerItemView(totalizerLayout,
						R.id.tv_BNT_AVG, R.id.tv_BNT_unit_AVG,
						R.id.tv_BNT_AVG_title));

		totalizerAvg
				.put(8774, new TotalizerItemView(totalizerLayout,
						R.id.tv_BTT_AVG, R.id.tv_BTT_unit_AVG,
						R.id.tv_BTT_AVG_title));
	}

	/**
	 * Offline, the totalizer buttons are disabled and greyed, and the error banner shows the
	 * offline text. Online only re-enables the buttons; the banner is left to showMeasureError.
	 */
	private void refreshOnlineButtons() {
		if (!PtApplication.isOnLineMode) {
			measureErrorText.setText(R.string.M_ERROR_OFFLINE);
			startStopButton.setEnabled(false);
			resetButton.setEnabled(false);
			startStopButton.setTextColor(Color.DKGRAY);
			resetButton.setTextColor(Color.DKGRAY);
		} else {
			startStopButton.setEnabled(true);
			resetButton.setEnabled(true);
			startStopButton.setTextColor(Color.WHITE);
			resetButton.setTextColor(Color.WHITE);
		}
	}

	/**
	 * The payload is read as a whole-number level. At 20 or below, for example 15 (shown as 15
	 * plus the percent unit string), the battery area switches to the running animation. At 21 and
	 * up it goes back to the static background and the animation stops.
	 */
	private void updateBattery(byte[] records) {
		int batt = ByteUtils.toInt((byte[]) records);
		String strPercent = getResources().getString(
				R.string.unit_percent_notrans);
		batteryPercentText.setText(String.valueOf(batt) + strPercent);
		if (batt <= 20) {
			this.batteryErrorLayout.setBackground(this.batteryAnim);
			startBatteryAnim();
		} else {
			this.batteryErrorLayout
					.setBackgroundResource(R.drawable.drawable_battery_error_black);
			stopBatteryAnim();
		}
	}

	/**
	 * The click handler uses the same isStarted flag to choose between stopTotalizer and
	 * startTotalizer.
	 */
	private void refreshStartStopText() {
		if (this.isStarted) {
			startStopButton.setText(R.string.START);
		} else {
			startStopButton.setText(R.string.STOP);
		}
	}

	/**
	 * Redraws values, status icons and units for each enabled channel from the CModBus diagnostics
	 * tables. It runs after updateDiagnosticsLimits has set the statuses.
	 */
	private void updateChannelViews() {
		if (PtApplication.Pt_Channel_A.getEnable() == 1) {
			refreshChannelUi(CModBus.specialRegisterInfoA, diagnosticsChA);
			refreshChannelUnits(CModBus.specialRegisterInfoA, diagnosticsChA);
		}

		if (PtApplication.Pt_Channel_B.getEnable() == 1) {
			refreshChannelUi(CModBus.specialRegisterInfoB, diagnosticsChB);
			refreshChannelUnits(CModBus.specialRegisterInfoB, diagnosticsChB);
		}
	}

	/**
	 * Valid only in mode 1 after buildBigShowPages has run. It casts the fragment at
	 * currentPageIndex and reloads it with the measure item at the same index.
	 */
	private void refreshBigShowPage() {
		((MeasureBigShowFragment) pagerAdapter.getFragment(currentPageIndex))
				.setMeasureItem((MeasureItem) PtApplication.arrayMeasure
						.get(currentPageIndex));
		pagerAdapter.refreshPage(currentPageIndex);
	}

	/**
	 * A payload that ByteUtils.toInt reads as 0 clears the banner. Otherwise byte 0 selects the
	 * layout: with 2, bytes 1 and 2 are looked up in the channel A and B error maps and joined
	 * with a comma; with 4, byte 1 is looked up in the other-error map. Any other byte 0 leaves
	 * the banner as it was.
	 */
	private void showMeasureError(byte[] records) {
		LogUtil.error("MeasureActivity", "error measure value = "
				+ StringUtil.bytesToHexString((byte[]) records), false);
		if (ByteUtils.toInt((byte[]) records) == 0) {
			stopErrorAnim();
			measureErrorText.setText(R.string.M_ERROR_NO_ERROR);
			this.errorLayout
					.setBackgroundResource(R.drawable.drawable_measure_error_black);
		} else {
			byte channelA = records[0];
			String s = "";
			if (channelA == 2) {
				// The animated background is set first. The code pairs (0,7), (7,0) and (7,7) keep
				// it still, and any other pair, for example (2,7), starts it.
				this.errorLayout.setBackground(errorAnim);
				byte chaCode = records[1];
				byte chbCode = records[2];
				if (((chaCode == 0) && (chbCode == 7))
						|| ((chaCode == 7) && (chbCode == 0))
						|| ((chaCode == 7) && (chbCode == 7))) {
					stopErrorAnim();
				} else {
					startErrorAnim();
				}
				HashMap<Byte, Integer> mapA = ChannelMeasurement.MAP_M_CHA_ERROR;
				if (mapA.containsKey(chaCode)) {
					s = getResources().getString(mapA.get(chaCode).intValue());
				}
				HashMap<Byte, Integer> mapB = ChannelMeasurement.MAP_M_CHB_ERROR;
				if (mapB.containsKey(chbCode)) {
					// If channel A had no known code, channel B's text stands alone, so no leading
					// comma appears.
					if (StringUtil.isBlank(s)) {
						s = getResources().getString(mapB.get(chbCode).intValue());
					} else {
						s = s
								+ ", "
								+ getResources().getString(mapB.get(chbCode).intValue());
					}
				}

				measureErrorText.setText(s);
			} else {
				if (channelA == 4) {
					stopErrorAnim();
					this.errorLayout
							.setBackgroundResource(R.drawable.drawable_measure_error_black);
					byte other = records[1];
					HashMap<Byte, Integer> map = ChannelMeasurement.MAP_M_OTHER_ERROR;
					if (map.containsKey(other)) {
						measureErrorText.setText(map.get(other).intValue());
					} else {
						measureErrorText.setText("");
					}
				}
			}
		}
	}

	/**
	 * Stores the reply in the first measure item with that address. The eight listed addresses are
	 * read as integers and the rest as floats from offset 0. The grid or the current big-show page
	 * is redrawn even when no item matched.
	 */
	private void updateMeasureValue(short code, byte[] records) {
		LogUtil.error("MeasureActivity", "showType = " + this.showType, false);
		for (MeasureItem localMeasureItem : PtApplication.arrayMeasure) {
			if (code != localMeasureItem.getAddress()) {
				continue;
			}
			if ((localMeasureItem.getAddress() == 9984) || (localMeasureItem.getAddress() == 9986) || (localMeasureItem.getAddress() == 9990) || (localMeasureItem.getAddress() == 9988) || (localMeasureItem.getAddress() == 11008) || (localMeasureItem.getAddress() == 11010) || (localMeasureItem.getAddress() == 11014) || (localMeasureItem.getAddress() == 11012)) {
				localMeasureItem.setValue(ByteUtils.toInt((byte[]) records));
			} else
				localMeasureItem.setValue(ByteUtils.toFloat((byte[]) records, 0));
			break;
		}
		if (this.showType == 0) {
			gridAdapter.notifyDataSetChanged();
		} else if (this.showType == 1) {
			refreshBigShowPage();
		}
	}

	/**
	 * The averaged row is drawn only when both channels are enabled. The start/stop label is
	 * refreshed last because the same batch may have changed isStarted.
	 */
	private void updateTotalizerViews() {
		if (PtApplication.Pt_Channel_A.getEnable() == 1) {
			updateTotalizerUi(CModBus.totalRegisterInfoA, totalizerChA);
		}
		if (PtApplication.Pt_Channel_B.getEnable() == 1) {
			updateTotalizerUi(CModBus.totalRegisterInfoB, totalizerChB);
		}
		if ((PtApplication.Pt_Channel_A.getEnable() == 1) && (PtApplication.Pt_Channel_B.getEnable() == 1)) {
			updateTotalizerUi(CModBus.totalRegisterInfoC, totalizerAvg);
		}
		refreshStartStopText();
	}

	/**
	 * Finds the first entry that the address belongs to and stops there, so one reply updates at
	 * most one entry. A primary-address match stores the value: 9486 and 10510 as raw ints, the
	 * rest as floats. A second-address match stores it as the base value and a third-address match
	 * as the percent, each only if it changed.
	 */
	private void updateChannelValues(SparseArray channels, short code, byte[] records) {
		for (int intIterator = 0; intIterator < channels.size(); intIterator++) {
			ChannelDiagnostics localChannelDiagnostics = (ChannelDiagnostics) channels
					.valueAt(intIterator);
			// Decoded before the address checks because the second-address and third-address
			// matches compare their stored fields against it.
			float floatValue = ByteUtils.toFloat((byte[]) records);
			if (localChannelDiagnostics.getAddress() == code) {
				if ((code == 9486) || (code == 10510)) {
					localChannelDiagnostics.setValueType((byte) 0);
					localChannelDiagnostics
							.setRawValue(ByteUtils.toInt((byte[]) records));
				} else {
					localChannelDiagnostics.setValueType((byte) 1);
					localChannelDiagnostics.setValue(floatValue);
				}
				channels.put(code, localChannelDiagnostics);
				break;
			}
			if (localChannelDiagnostics.getBaseValue() != floatValue
					&& localChannelDiagnostics.getSecondAddress() == code) {
				localChannelDiagnostics.setSetMinValue(true);
				localChannelDiagnostics.setBaseValue(floatValue);
				channels.put(code, localChannelDiagnostics);
				break;
			}
			if (localChannelDiagnostics.getPercent() != floatValue
					&& localChannelDiagnostics.getThirdAddress() == code) {
				localChannelDiagnostics.setSetMaxValue(true);
				localChannelDiagnostics.setPercent(floatValue);
				channels.put(code, localChannelDiagnostics);
				break;
			}
		}
	}

	/**
	 * Recomputes the status of every entry: 0 when the value is in range and -1 otherwise.
	 * refreshChannelUi shows -1 as the error icon.
	 */
	private void updateDiagnosticsLimits(SparseArray channels) {
		int i = 0;
		while (i < channels.size()) {
			ChannelDiagnostics localChannelDiagnostics = (ChannelDiagnostics) channels
					.valueAt(i);
			// For 9920 and 10944 the range is the base value plus or minus a percentage. For
			// example, base 1480 with percent 10 gives 1480 × 0.9 = 1332 up to 1480 × 1.1 = 1628.
			if (localChannelDiagnostics.getAddress() == 9920 || localChannelDiagnostics.getAddress() == 10944) {
				float floatValue1 = localChannelDiagnostics.getBaseValue()
						* (1.0F - localChannelDiagnostics.getPercent()
						/ 100.0F);
				float floatValue2 = localChannelDiagnostics.getBaseValue()
						* (localChannelDiagnostics.getPercent() / 100.0F + 1.0F);
				localChannelDiagnostics.setMinValueCal(floatValue1);
				localChannelDiagnostics.setMaxValueCal(floatValue2);
				channels.put(localChannelDiagnostics.getAddress(),
						localChannelDiagnostics);
			}
			if ((localChannelDiagnostics.getAddress() == 9920)
					|| (localChannelDiagnostics.getAddress() == 10944)) {
				LogUtil.error("MeasureActivity", "address = "

						+ Integer.toHexString(localChannelDiagnostics.getAddress())
						+ " diagnostics.MaxValueCal()  = "
						+ localChannelDiagnostics.getMaxValueCal(), false);
				LogUtil.error("MeasureActivity", "address = "

						+ Integer.toHexString(localChannelDiagnostics.getAddress())
						+ " diagnostics.MinValueCal()  = "
						+ localChannelDiagnostics.getMinValueCal(), false);
			}


			// These four addresses only need the value to be at or above the base.
			if ((localChannelDiagnostics.getAddress() == 9870) || (localChannelDiagnostics.getAddress() == 10894) || (localChannelDiagnostics.getAddress() == 9872) || (localChannelDiagnostics.getAddress() == 10896)) {
				if (localChannelDiagnostics.getValue() >= localChannelDiagnostics.getBaseValue()) {
					localChannelDiagnostics.setStatus((byte) 0);
				} else
					localChannelDiagnostics.setStatus((byte) -1);
			} else if ((localChannelDiagnostics.getAddress() == 9920) || (localChannelDiagnostics.getAddress() == 10944)) {
				if ((localChannelDiagnostics.getValue() >= localChannelDiagnostics.getMinValueCal()) && (localChannelDiagnostics.getValue() <= localChannelDiagnostics.getMaxValueCal())) {
					localChannelDiagnostics.setStatus((byte) 0);
				} else
					localChannelDiagnostics.setStatus((byte) -1);
			} else if ((localChannelDiagnostics.getSecondAddress() > 0) && (localChannelDiagnostics.getThirdAddress() > 0)) {
				if ((localChannelDiagnostics.getValue() >= localChannelDiagnostics.getBaseValue()) && (localChannelDiagnostics.getValue() <= localChannelDiagnostics.getPercent())) {
					localChannelDiagnostics.setStatus((byte) 0);
				} else
					localChannelDiagnostics.setStatus((byte) -1);
			}
			i++;
		}
	}

	/**
	 * Entries without a bound row are skipped. Float-typed values are formatted to 3 decimals, and
	 * raw values are printed as they are.
	 */
	private void refreshChannelUi(SparseArray channels, SparseArray views) {
		int i = 0;
		while (true) {
			if (i >= channels.size()) {
				return;
			}
			ChannelDiagnostics localChannelDiagnostics = (ChannelDiagnostics) channels
					.valueAt(i);
			MeasureItemView localDiagnosticsItemView = (MeasureItemView) views
					.get(localChannelDiagnostics.getAddress());
			if (localDiagnosticsItemView != null) {
				if (localChannelDiagnostics.getValueType() == 1) {
					localDiagnosticsItemView.setValue(UIUtils.formatFloatFixed(
							localChannelDiagnostics.getValue(),
							(byte) 3));
				} else
					localDiagnosticsItemView.setValue(localChannelDiagnostics.getRawValue());

				if (localChannelDiagnostics.getStatus() == -1) {
					localDiagnosticsItemView
							.setIcon(R.mipmap.ic_measure_error);
				} else {
					localDiagnosticsItemView.setIcon(R.mipmap.ic_connect);
				}
			}
			i++;
		}
	}

	/**
	 * Sets the velocity unit name on four addresses and the diameter unit name on two. These row
	 * lookups are used directly, so each of these addresses that appears in the channel table must
	 * have a row in the view table.
	 */
	private void refreshChannelUnits(SparseArray channels, SparseArray views) {
		int i = 0;
		while (true) {
			if (i >= channels.size()) {
				return;
			}
			ChannelDiagnostics localChannelDiagnostics = (ChannelDiagnostics) channels
					.valueAt(i);
			if ((localChannelDiagnostics.getAddress() == 9920)
					|| (localChannelDiagnostics.getAddress() == 10944)
					|| (localChannelDiagnostics.getAddress() == 9728)
					|| (localChannelDiagnostics.getAddress() == 10752)) {
				((MeasureItemView) views.get(localChannelDiagnostics
						.getAddress()))
						.setUnit(PtApplication.MapVnameUname
								.get(Integer
										.valueOf(R.string.NM_Velocity)));

			} else {
				if ((localChannelDiagnostics.getAddress() == 9246)
						|| (localChannelDiagnostics.getAddress() == 10270)) {
					((MeasureItemView) views.get(localChannelDiagnostics
							.getAddress()))
							.setUnit(PtApplication.MapVnameUname
									.get(Integer
											.valueOf(R.string.Diameter)));
				}
			}
			i++;
		}
	}

	/**
	 * Greys out the diagnostics column of each disabled channel. Only TextViews, which include
	 * Buttons, change their enabled state.
	 */
	private void refreshChannelEnabled() {
		if (PtApplication.Pt_Channel_A.getEnable() == 1) {
			enableTextViews(chaContainer);

		} else {
			disableTextViews(chaContainer);
		}

		if (PtApplication.Pt_Channel_B.getEnable() == 1) {
			enableTextViews(chbContainer);
		} else
			disableTextViews(chbContainer);

	}

	/**
	 * Walks the view tree recursively and enables every TextView. Other leaf views are left
	 * untouched.
	 */
	private void enableTextViews(ViewGroup vg) {
		int i = 0;
		while (i < vg.getChildCount()) {
			View localView = vg.getChildAt(i);
			if ((localView instanceof TextView)) {
				localView.setEnabled(true);
			} else if (((localView instanceof ViewGroup)) || ((localView instanceof LinearLayout))) {
				enableTextViews((ViewGroup) localView);
			}
			i++;
		}
	}

	/**
	 * Mirror of enableTextViews that disables every TextView in the tree.
	 */
	private void disableTextViews(ViewGroup vg) {
		int i = 0;
		while (i < vg.getChildCount()) {
			View localView = vg.getChildAt(i);
			if ((localView instanceof TextView)) {
				localView.setEnabled(false);
			} else if (((localView instanceof ViewGroup)) || ((localView instanceof LinearLayout))) {
				disableTextViews((ViewGroup) localView);
			}
			i++;
		}
	}

	/**
	 * The averaged column is enabled only when both channels are. An enable value other than 0 or
	 * 1 falls to the last branch and disables all three columns.
	 */
	private void refreshTotalizerEnabled() {
		if (PtApplication.Pt_Channel_A.getEnable() == 1 && PtApplication.Pt_Channel_B.getEnable() == 1) {
			enableTextViews(totalChaContainer);
			enableTextViews(totalChbContainer);
			enableTextViews(totalAvgContainer);
		} else if ((PtApplication.Pt_Channel_A.getEnable() == 1) && (PtApplication.Pt_Channel_B.getEnable() == 0)) {
			enableTextViews(totalChaContainer);
			disableTextViews(totalChbContainer);
			disableTextViews(totalAvgContainer);
		} else if ((PtApplication.Pt_Channel_A.getEnable() == 0) && (PtApplication.Pt_Channel_B.getEnable() == 1)) {
			enableTextViews(totalChbContainer);
			disableTextViews(totalChaContainer);
			disableTextViews(totalAvgContainer);
		} else {
			disableTextViews(totalChaContainer);
			disableTextViews(totalChbContainer);
			disableTextViews(totalAvgContainer);
		}
	}

	/**
	 * nShowType indexes modeIndicators, so it must be below modeCount. The previous mode is saved
	 * before the new one is stored, so that applyShowTypeLayout can tell whether anything changed;
	 * re-selecting the current mode does nothing.
	 */
	private void selectShowType(byte nShowType) {
		ImageView[] arrayOfImageView = this.modeIndicators;
		int j = arrayOfImageView.length;
		for (int i = 0; i < j; i++) {
			arrayOfImageView[i].setSelected(false);
		}
		this.modeIndicators[nShowType].setSelected(true);
		this.lastShowType = this.showType;
		this.showType = nShowType;
		applyShowTypeLayout();
	}

	/**
	 * Each mode stops the polls of the other modes before starting its own and shows only its own
	 * panel. Modes 0 and 1 share the measurement poll and differ only in grid versus pager.
	 */
	private void applyShowTypeLayout() {
		if (this.showType != this.lastShowType) {
			if (this.showType == 0) {
				stopDiagnosticsLoop();
				stopTotalReadLoop();
				startReadLoop();
				this.measureGrid.setVisibility(View.VISIBLE);
				this.pagerLayout.setVisibility(View.GONE);
				this.errorContainer.setVisibility(View.VISIBLE);
				this.diagnosticsLayout.setVisibility(View.GONE);
				this.totalizerLayout.setVisibility(View.GONE);
			} else {
				if (this.showType == 1) {
					stopDiagnosticsLoop();
					stopTotalReadLoop();
					startReadLoop();
					// Pages are rebuilt on every switch to mode 1, so they follow the current
					// contents and order of arrayMeasure.
					buildBigShowPages();
					this.measureGrid.setVisibility(View.GONE);
					this.pagerLayout.setVisibility(View.VISIBLE);
					this.errorContainer.setVisibility(View.VISIBLE);
					this.diagnosticsLayout.setVisibility(View.GONE);
					this.totalizerLayout.setVisibility(View.GONE);
				} else if (this.showType == 2) {
					stopReadLoop();
					stopTotalReadLoop();
					startDiagnosticsLoop();
					// Mode 2 shows the totalizer layout, so that layout's columns are enabled
					// according to the channel flags.
					refreshTotalizerEnabled();
					this.totalizerLayout.setVisibility(View.VISIBLE);
					this.measureGrid.setVisibility(View.GONE);
					this.pagerLayout.setVisibility(View.GONE);
					this.errorContainer.setVisibility(View.GONE);
					this.diagnosticsLayout.setVisibility(View.GONE);
				} else if (this.showType == 3) {
					stopReadLoop();
					stopDiagnosticsLoop();
					startTotalReadLoop();
					// Mode 3 shows the diagnostics layout, so its channel columns follow the
					// enable flags.
					refreshChannelEnabled();
					this.measureGrid.setVisibility(View.GONE);
					this.pagerLayout.setVisibility(View.GONE);
					this.errorContainer.setVisibility(View.GONE);
					this.totalizerLayout.setVisibility(View.GONE);
					this.diagnosticsLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Only addresses already present in the table are updated; a reply for any other address is
	 * ignored.
	 */
	private void updateTotalizerValue(SparseArray channels, short code, byte[] records) {
		TotalizerData localTotalizerData = (TotalizerData) channels.get(code);
		if (localTotalizerData != null) {
			localTotalizerData.setValue(ByteUtils.toFloat((byte[]) records));
			channels.put(code, localTotalizerData);
		}
	}

	/**
	 * Registers once and only in online mode, then queues the first read for the current mode.
	 * That batch's end starts the mode's poll, so polling begins here rather than in
	 * selectShowType.
	 */
	private void registerReceiver() {
		if ((!this.isRegisterReceiver) && (PtApplication.isOnLineMode)) {
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction("ACTION_BLUETOOTH_WRITE_DATA");
			localIntentFilter.addAction("ACTION_BLUETOOTH_READ_DATA");
			localIntentFilter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
			localIntentFilter.addAction("ACTION_BLUETOOTH_DISCONNECT");
			localIntentFilter.addAction("ACTION_BLUETOOTH_CONNECT");
			localIntentFilter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");
			registerBroadcastReceiver(this.receiver, localIntentFilter);

			this.isRegisterReceiver = true;
			if ((this.showType == 0) || (this.showType == 1)) {
				this.prepareReadArray((byte) 82);
			} else if (this.showType == 3) {
				this.prepareReadArray((byte) 91);
			} else if (this.showType == 2) {
				this.prepareReadArray((byte) 100);
			}
		}
	}

	/**
	 * Every entry's address needs a row in the view table, because the lookup result is used
	 * directly. SparseArray iterates in ascending key order, so the entry with the highest key
	 * gets the batch total time unit name and the others get the totalizer unit. A missing name
	 * shows as empty.
	 */
	private void updateTotalizerUi(SparseArray channels, SparseArray views) {
		int i = 0;
		while (i < channels.size()) {
			TotalizerData localTotalizerData = (TotalizerData) channels
					.valueAt(i);
			TotalizerItemView localTotalizerItemView = (TotalizerItemView) views
					.get(localTotalizerData.getAddress());
			localTotalizerItemView.setValue(UIUtils.formatFloatFixed(
					localTotalizerData.getValue(), (byte) 3));
			String strName;
			if (i == (channels.size() - 1)) {
				strName = PtApplication.MapVnameUname
						.get(Integer
								.valueOf(R.string.NM_BatchTotalTime));
			} else {
				strName = PtApplication.MapVnameUname
						.get(Integer
								.valueOf(R.string.Totalizer));
			}
			if (strName == null)
				strName = "";
			localTotalizerItemView.setUnit(strName);
			i++;
		}
	}

	/**
	 * When dots exist, position must be a valid index into dotViews. All dots are reset to empty
	 * and then the selected one is filled, so exactly one is filled.
	 */
	private void setCurrentPage(int position) {
		this.currentPageIndex = position;
		LogUtil.error("MeasureActivity", "currentPageIndex = "
				+ this.currentPageIndex, false);
		viewPager.setCurrentItem(position);
		for (Object dot : dotViews) {
			((ImageView) dot)
					.setImageBitmap(this.dotEmptyBitmap);
		}
		if (dotViews.size() > 0) {
			((ImageView) dotViews.get(position))
					.setImageBitmap(this.dotFillBitmap);
		}
	}

	/**
	 * Builds one fragment and one 20 by 20 pixel dot per measure item, replaces the pager adapter
	 * and returns to page 0. Gravity 16 is Gravity.CENTER_VERTICAL, and weight 1 spreads the dots
	 * evenly.
	 */
	private void buildBigShowPages() {
		ArrayList fragments = new ArrayList();
		dotViews.clear();
		this.dotLayout.removeAllViews();

		for (Object obj : PtApplication.arrayMeasure) {
			MeasureItem item = (MeasureItem) obj;

			LogUtil.error("MeasureActivity", "initView sort viewType = "
					+ item.getShowMode(), false);
			fragments.add(new MeasureBigShowFragment(item));
			ImageView dot = new ImageView(MeasureActivity.this.mContext
					);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					20, 20);
			params.weight = 1f;
			params.gravity = 16;
			dot.setLayoutParams(params);
			dot.setImageBitmap(dotEmptyBitmap);
			dotViews.add(dot);
			this.dotLayout.addView(dot);
		}
		pagerAdapter = null;
		pagerAdapter = new MeasurePagerAdapter(getSupportFragmentManager(),
				fragments);

		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		setCurrentPage(0);
	}

	/**
	 * On confirm, the chosen format and decimal index are stored in the item, all sort settings
	 * are saved through UIUtils, and the grid is redrawn before the dialog closes.
	 */
	private void showSortDialog(final MeasureItem sortData, final int sortIndex) {
		sortDialog.setSortData(sortData);
		sortDialog.updateSpinners();
		sortDialog
				.setListener(new DialogMeasureSortSet.SortSetListener() {
					@Override
					public void onConfirm(int formatType, int decimalIndex) {
						sortData.setDisplayStyle((byte) formatType);
						sortData.setPrecision((byte) decimalIndex);
						UIUtils.saveMeasureSortToFile(mContext);
						gridAdapter.notifyDataSetChanged();
						sortDialog.dismiss();
					}
				});
		sortDialog.show();
	}

	/**
	 * The flag makes a call without a prior registration do nothing.
	 */
	private void unregisterReceiver() {
		if (this.isRegisterReceiver) {
			unregisterReceiver(this.receiver);
			this.isRegisterReceiver = false;
		}
	}

	/**
	 * The guards keep a running animation from being restarted, and a stopped one from being
	 * stopped again.
	 */
	private void startBatteryAnim() {
		if ((this.batteryAnim != null) && (!this.batteryAnim.isRunning())) {
			this.batteryAnim.start();
		}
	}

	private void startErrorAnim() {
		if ((this.errorAnim != null) && (!this.errorAnim.isRunning())) {
			this.errorAnim.start();
		}
	}

	private void stopBatteryAnim() {
		if ((this.batteryAnim != null) && (this.batteryAnim.isRunning())) {
			this.batteryAnim.stop();
		}

	}

	private void stopErrorAnim() {
		if ((this.errorAnim != null) && (this.errorAnim.isRunning())) {
			this.errorAnim.stop();
		}
	}

	/**
	 * Queues a write of 0 to register 1344. isWriting blocks repeated clicks. The worker thread
	 * checks once a second until no read is pending, then sets writeStep 3 with a count of 1, so
	 * the single reply ends the batch in the receiver, which clears isWriting and resumes the 100
	 * poll.
	 */
	public void resetTotalizer() {
		if (!this.isWriting) {
			this.isWriting = true;
			// Stopping the poll also clears isReadPaused, which the wait loop below checks.
			stopDiagnosticsLoop();
			dismissMyProgressDialog();
			showMyProgressDialog(R.string.bt_writing_variable);
			new Thread(new Runnable() {
				public void run() {
					while ((MeasureActivity.this.isReadPaused)
							|| (MeasureActivity.this.sendReadType != -1)
							|| (PtApplication.My_BlueTooth.getReadCount() != 0)) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					MeasureActivity.this.clearWriteArray();
					MeasureActivity.this.sendWriteType = 34;
					MeasureActivity.this.writeStep = 3;
					PtApplication.My_BlueTooth.setWriteCount(1);
					ArrayList objects = new ArrayList();
					objects.add(UIUtils.newIntRecord((short) 1344, (byte) 0, 0, ""));
					MeasureActivity.this.sendWriteVariable(objects, 0);
				}
			}).start();
		}
	}

	/**
	 * Same sequence as resetTotalizer, with value 1 and write type 35. When it completes,
	 * isStarted becomes false.
	 */
	public void stopTotalizer() {
		if (!isWriting) {
			this.isWriting = true;
			stopDiagnosticsLoop();
			dismissMyProgressDialog();
			showMyProgressDialog(R.string.bt_writing_variable);
			new Thread(new Runnable() {
				public void run() {
					while ((MeasureActivity.this.isReadPaused)
							|| (MeasureActivity.this.sendReadType != -1)
							|| (PtApplication.My_BlueTooth.getReadCount() != 0)) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					MeasureActivity.this.clearWriteArray();
					MeasureActivity.this.sendWriteType = 35;
					MeasureActivity.this.writeStep = 3;
					PtApplication.My_BlueTooth.setWriteCount(1);
					ArrayList objects = new ArrayList();
					objects.add(UIUtils.newIntRecord((short) 1344, (byte) 0, 1, ""));
					MeasureActivity.this.sendWriteVariable(objects, 0);
				}
			}).start();
		}
	}

	/**
	 * Same sequence as resetTotalizer, with value 2 and write type 36. When it completes,
	 * isStarted becomes true.
	 */
	public void startTotalizer() {
		if (!this.isWriting) {
			this.isWriting = true;
			stopDiagnosticsLoop();
			dismissMyProgressDialog();
			showMyProgressDialog(R.string.bt_writing_variable);
			new Thread(new Runnable() {
				public void run() {
					while ((MeasureActivity.this.isReadPaused)
							|| (MeasureActivity.this.sendReadType != -1)
							|| (PtApplication.My_BlueTooth.getReadCount() != 0)) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					MeasureActivity.this.clearWriteArray();
					MeasureActivity.this.sendWriteType = 36;
					MeasureActivity.this.writeStep = 3;
					PtApplication.My_BlueTooth.setWriteCount(1);
					ArrayList objects = new ArrayList();
					objects.add(UIUtils.newIntRecord((short) 1344, (byte) 0, 2, ""));
					MeasureActivity.this.sendWriteVariable(objects, 0);
				}
			}).start();
		}
	}

	/**
	 * delayTime is in milliseconds: 1000 gives a one-second poll interval, and with it the
	 * ten-tick 94 cadence in pollRunnable.
	 */
	public void resetLoopState() {
		this.isLoop = true;
		this.delayTime = 1000;
		this.measureTick = 0;
	}

	/**
	 * Pairing requests made since the last cancelReconnect; reconnectTimeout allows only one.
	 */
	byte retryCount = 0;

	/**
	 * Also resets retryCount, so that the next armed timer can request pairing again.
	 */
	public void cancelReconnect() {
		if (this.handler != null) {
			this.retryCount = 0;
			this.isReconnecting = false;
			this.handler.removeCallbacks(reconnectTimeout);
		}
	}

	/**
	 * The pending timer is removed by cancelReconnect, which runs on connect, on a failed
	 * reconnect and on destroy.
	 */
	public void startReconnectTimer() {
		if (this.handler != null) {
			this.isReconnecting = true;
			this.handler.postDelayed(this.reconnectTimeout, 35000L);
		}
	}

	/**
	 * Sets the shared isLoop flag, which every poll checks before doing anything, then schedules
	 * the first run after delayTime.
	 */
	public void startReadLoop() {
		this.isLoop = true;
		if (this.handler != null) {
			this.handler.postDelayed(this.pollRunnable,
					this.delayTime);
		}
	}

	public void startTotalReadLoop() {
		this.isLoop = true;
		if (this.handler != null) {
			this.handler.postDelayed(this.totalPollRunnable,
					this.delayTime);
		}
	}

	/**
	 * Posts immediately; startReadRunnable itself waits until no read is pending.
	 */
	public void startFileReceive() {
		if (this.handler != null) {
			this.handler.post(this.startReadRunnable);
		}
	}

	/**
	 * isReadPaused stays true until stopDiagnosticsLoop, so the totalizer write threads wait until
	 * this poll has been stopped.
	 */
	public void startDiagnosticsLoop() {
		this.isLoop = true;
		if (this.handler != null) {
			this.isReadPaused = true;
			this.handler.postDelayed(this.diagnosticsPollRunnable,
					this.delayTime);
		}
	}

	/**
	 * Unlike the other stop methods, this one leaves isLoop and the read array as they are.
	 */
	public void stopDiagnosticsLoop() {
		this.isReadPaused = false;
		if (this.handler != null) {
			this.handler.removeCallbacks(this.diagnosticsPollRunnable);
		}
	}

	@Override
	protected void delayDismissSettingDialog() {
		super.delayDismissSettingDialog();
	}

	/**
	 * Cancels the reconnect timer and every poll before unregistering, recycles the dot bitmaps
	 * and nulls the handler. Code that checks the handler against null then schedules nothing
	 * afterwards.
	 */
	@Override
	protected void doDestroy() {
		cancelReconnect();
		stopReadLoop();
		stopTotalReadLoop();
		stopDiagnosticsLoop();
		if (this.handler != null) {
			this.handler.removeCallbacks(this.registerReceiverRunnable);
		}
		unregisterReceiver();
		if ((this.dotEmptyBitmap != null)
				&& (!this.dotEmptyBitmap.isRecycled())) {
			this.dotEmptyBitmap.recycle();
			this.dotEmptyBitmap = null;
		}

		if ((this.dotFillBitmap != null)
				&& (!this.dotFillBitmap.isRecycled())) {
			this.dotFillBitmap.recycle();
			this.dotFillBitmap = null;
		}
		this.handler = null;
		ActivityStack.getInstance().removeActivity(this);

	}

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_measure);
		ActivityStack.getInstance().addActivity(this);
	}

	/**
	 * Re-registers the receiver if a slide action or onStop had unregistered it, which also queues
	 * the first read for the current mode.
	 */
	@Override
	protected void doResume() {
		this.mContext = this;
		this.isRootActivity = true;
		this.isLoop = true;
		registerReceiver();
	}

	/**
	 * Clearing isLoop also makes any still-posted run of the other polls return at once. Queued
	 * reads are dropped too.
	 */
	public void stopReadLoop() {
		this.isLoop = false;
		clearReadArray();
		if (this.handler != null) {
			this.handler.removeCallbacks(this.pollRunnable);
		}
	}

	/**
	 * Same effect as stopReadLoop, but removes the mode 3 poll.
	 */
	public void stopTotalReadLoop() {
		this.isLoop = false;
		clearReadArray();
		if (this.handler != null) {
			this.handler.removeCallbacks(this.totalPollRunnable);
		}
	}

	/**
	 * gridAdapter, slideMenuAdapter and the view tables created here must exist before setupViews
	 * and setupSlideMenu use them. The tables start empty and are filled by the bind methods.
	 */
	@Override
	protected void initData() {
		this.mContext = this;
		setUnitWriteListener(this);
		this.arrayReadChObject = new ArrayList<>();
		this.arrayWriteChObject = new ArrayList<>();
		this.clearReadArray();
		this.clearWriteArray();
		applyMeasureNames();
		slideMenuAdapter = new SlideMenuAdapter(this);
		gridAdapter = new MeasureGridAdapter(this);
		diagnosticsChA = new SparseArray<>();
		diagnosticsChB = new SparseArray<>();
		totalizerChA = new SparseArray<>();
		totalizerChB = new SparseArray<>();
		totalizerAvg = new SparseArray<>();
		dotEmptyBitmap = UIUtils.decodeRawBitmap(mContext,
				R.mipmap.ic_splash_dot_empty);
		dotFillBitmap = UIUtils.decodeRawBitmap(mContext, R.mipmap.ic_splash_dot_fill);
		errorAnim = (AnimationDrawable) getResources().getDrawable(
				R.drawable.drawable_measure_error_ani);
		batteryAnim = (AnimationDrawable) getResources().getDrawable(
				R.drawable.drawable_battery_error_ani);
		resetLoopState();
	}

	/**
	 * RESULT_OK is -1. Request code 1 is the edit screen started by editButton, after which the
	 * grid is redrawn.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == -1) {
			if (requestCode == 1) {
				this.gridAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On Back the loops stop first, and 500 ms later the app returns to
		// the main menu. Returning false leaves the key to other handlers.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.isRootActivity) {
				stopReadLoop();
				stopTotalReadLoop();
				stopDiagnosticsLoop();
				this.handler.postDelayed(new Runnable() {
					public void run() {
						MeasureActivity.this.clickBackButtonToMainMenu();
					}
				}, 500L);
			}
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Tears down only when isCurrentActivityName reports that this class is no longer the current
	 * activity. doResume registers the receiver again on return.
	 */
	@Override
	protected void onStop() {
		if (!isCurrentActivityName(this.mContext, getClass().getName())) {
			unregisterReceiver();
			stopReadLoop();
			stopDiagnosticsLoop();
			stopTotalReadLoop();
			if (this.handler != null) {
				this.handler.removeCallbacks(this.registerReceiverRunnable);
			}
		}
		super.onStop();
	}

	@Override
	protected void prepareForFinish(byte paramByte1, byte paramByte2) {
	}

	@Override
	protected void setCurrentClassName() {
		this.currentClassName = getClass().getSimpleName();
	}

	@Override
	protected void setDisableUI() {
	}

	@Override
	protected void setFontType() {
		FontManager instance = FontManager.getInstance(mContext);
		instance.applyRegularToButton(this.editButton);
		instance.applyBoldToTextView(this.contentText);
		instance.applyRegularToTextView(this.measureErrorText);
		instance.applyRegularToTextView(this.batteryPercentText);
		instance.applyTypefaceToChildren(this.diagnosticsLayout);
		instance.applyTypefaceToChildren(this.totalizerLayout);
	}

	/**
	 * Delayed registration posted by setupBroadCastReceiver. doDestroy and onStop remove it if it
	 * has not run yet.
	 */
	private Runnable registerReceiverRunnable = new Runnable() {
		@Override
		public void run() {
			registerReceiver();
		}
	};

	/**
	 * Registration is delayed by 2000 ms. If doResume registers first, the delayed call finds the
	 * flag set and does nothing.
	 */
	@Override
	protected void setupBroadCastReceiver() {
		handler.postDelayed(this.registerReceiverRunnable, 2000L);
	}

	@Override
	protected void setupMyListener() {
	}

	/**
	 * Needs slideMenuAdapter from initData. The header shows the connected device's name when
	 * online and the offline label otherwise.
	 */
	@Override
	protected void setupSlideMenu() {
		slideMenu = new MySlidemenu(this);
		slideMenu.initSlideMenu();
		slideMenu.hideMenu();
		deviceInfoLayout = ((RelativeLayout) slideMenu
				.getMenuView().findViewById(R.id.rl_deviceInfo));
		expandableList = ((ExpandableListView) slideMenu.getMenuView()
				.findViewById(R.id.ex_list));
		expandableList
				.setAdapter(slideMenuAdapter);
		TextView deviceNameText = (TextView) slideMenu
				.getMenuView().findViewById(R.id.tv_deviceName);
		TextView appTitleText = (TextView) slideMenu.getMenuView()
				.findViewById(R.id.tv_title);
		if (PtApplication.isOnLineMode) {
			deviceNameText
					.setText(PtApplication.My_BlueTooth.getDeviceInfo()
							.getName());
		} else {
			deviceNameText.setText(R.string.OFFLINE_MODE);
		}
		FontManager.getInstance(this.mContext).applyBoldToTextView(appTitleText);
		FontManager.getInstance(this.mContext).applyBoldToTextView(deviceNameText);
	}

	@Override
	protected void setupViews() {

		// 建立主畫面視圖
		this.sortDialog = new DialogMeasureSortSet(this);
		this.myProgressDialog = new CustomProgressDialog(this);
		this.quickMenuButton = ((ImageButton) findViewById(R.id.imgbtn_quick_menu));
		this.editButton = ((Button) findViewById(R.id.btn_edit));
		this.contentText = ((TextView) findViewById(R.id.tv_content1));
		this.errorLayout = ((RelativeLayout) findViewById(R.id.rl_error_layout));
		this.measureErrorText = ((TextView) findViewById(R.id.tv_measure_error));
		this.batteryPercentText = ((TextView) findViewById(R.id.tv_battery_percent));
		this.batteryErrorLayout = ((RelativeLayout) findViewById(R.id.rl_layout_error_battery));
		this.errorContainer = ((LinearLayout) findViewById(R.id.ll_error_layout));
		this.measureGrid = ((GridView) findViewById(R.id.grid_measure));
		this.measureGrid.setAdapter(gridAdapter);
		this.measureGrid.setSelector(R.drawable.drawable_selector_null);

		// One indicator per mode; the array index is the showType value that the indicator
		// selects.
		this.modeIndicators = new ImageView[modeCount];
		for (int i = 0; i < modeCount; i++)
			modeIndicators[i] = (ImageView) findViewById(DeviceLookupTables.imageViewIds[i]);
		this.pagerLayout = ((RelativeLayout) findViewById(R.id.rl_pager));
		this.dotLayout = ((LinearLayout) findViewById(R.id.ll_dot));
		this.viewPager = ((ViewPager) findViewById(R.id.v_pager));
		this.dotViews = new ArrayList<ImageView>();
		// This call must stay a no-op: showType and lastShowType are both 0 here, and the
		// diagnostics and totalizer layouts are looked up only after it, so applyShowTypeLayout
		// would touch null fields if a mode change were detected.
		selectShowType(this.showType);
		this.diagnosticsLayout = ((ViewGroup) findViewById(R.id.layout_diagnostics));
		this.chaContainer = ((ViewGroup) findViewById(R.id.ll_CHA));
		this.chbContainer = ((ViewGroup) findViewById(R.id.ll_CHB));
		this.diagnosticsTitle = ((TextView) diagnosticsLayout
				.findViewById(R.id.tv_diagnostics_title));
		this.channelATitle = ((TextView) diagnosticsLayout
				.findViewById(R.id.tv_channel_A));
		this.channelBTitle = ((TextView) diagnosticsLayout
				.findViewById(R.id.tv_channel_B));
		bindDiagnosticsViews();
		this.totalizerLayout = ((ViewGroup) findViewById(R.id.layout_totalizer));
		this.totalChaContainer = ((ViewGroup) totalizerLayout
				.findViewById(R.id.ll_CHA_TOT));
		this.totalChbContainer = ((ViewGroup) totalizerLayout
				.findViewById(R.id.ll_CHB_TOT));
		this.totalAvgContainer = ((ViewGroup) totalizerLayout
				.findViewById(R.id.ll_AVG_TOT));
		this.totalTitle = ((TextView) totalizerLayout
				.findViewById(R.id.tv_total_title));
		this.channelATotal = ((TextView) totalizerLayout
				.findViewById(R.id.tv_channel_A_TOT));
		this.channelBTotal = ((TextView) totalizerLayout
				.findViewById(R.id.tv_channel_B_TOT));
		this.startStopButton = ((Button) totalizerLayout
				.findViewById(R.id.btn_start_and_stop_tot));
		this.resetButton = ((Button) totalizerLayout
				.findViewById(R.id.btn_reset_tot));
		bindTotalizerViews();
		this.refreshOnlineButtons();
		// The initial totalizer rows are drawn from the CModBus tables, so every address in those
		// tables must have a row bound just above.
		updateTotalizerUi(CModBus.totalRegisterInfoA, this.totalizerChA);
		updateTotalizerUi(CModBus.totalRegisterInfoB, this.totalizerChB);
		updateTotalizerUi(CModBus.totalRegisterInfoC, this.totalizerAvg);
		refreshStartStopText();

	}

	@Override
	protected void setupViewsClick() {
		quickMenuButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View paramAnonymousView) {
						slideMenu.showMenu();
					}
				});
		this.editButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View paramAnonymousView) {
						Intent localIntent = new Intent(MeasureActivity.this,
								MeasureEditActivity.class);
						MeasureActivity.this.startActivityForResult(
								localIntent, 1);
					}
				});
		// Each indicator's index becomes its mode number, captured as a final copy for each
		// iteration.
		for (int i = 0; i < this.modeIndicators.length; i++) {
			final byte selectType = (byte) i;
			this.modeIndicators[i]
					.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View paramAnonymousView) {
							MeasureActivity.this.selectShowType(selectType);
						}
					});
		}
		this.viewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageScrollStateChanged(int paramAnonymousInt) {
					}

					public void onPageScrolled(int paramAnonymousInt1,
											   float paramAnonymousFloat,
											   int paramAnonymousInt2) {
					}

					public void onPageSelected(int paramAnonymousInt) {
						MeasureActivity.this.setCurrentPage(paramAnonymousInt);
					}
				});
		setSlideMenuClickListener(this.expandableList,
				this.deviceInfoLayout, this.slideMenu, this.slideMenuAdapter);
		// Commands are sent only when online. isStarted true sends stop, and false sends start.
		this.startStopButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View paramAnonymousView) {
						if (PtApplication.isOnLineMode) {
							if (MeasureActivity.this.isStarted) {
								MeasureActivity.this.stopTotalizer();
							} else {
								MeasureActivity.this.startTotalizer();
							}
						}
					}
				});
		this.resetButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View paramAnonymousView) {
						if (PtApplication.isOnLineMode) {
							MeasureActivity.this.resetTotalizer();
						}
					}
				});
		// The grid position indexes arrayMeasure directly, so the adapter must list items in that
		// same order.
		this.measureGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> paramAnonymousAdapterView,
											View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
						final MeasureItem localMeasureItem = (MeasureItem) PtApplication.arrayMeasure
								.get(paramAnonymousInt);
						MeasureActivity.this.showSortDialog(localMeasureItem,
								paramAnonymousInt);
					}
				});
	}

	/**
	 * Unregisters so that no replies are handled during the switch, then after 2000 ms hands
	 * message 3 to the base class's handlerDelayDismiss.
	 */
	@Override
	protected void slideLogs() {
		super.slideLogs();
		unregisterReceiver();
		showMyProgressDialogUI(R.string.bt_loading,false);
		this.handlerDelayDismiss.postDelayed(new Runnable() {
			public void run() {
				MeasureActivity.this.handlerDelayDismiss
						.sendEmptyMessage(3);
			}
		}, 2000L);
	}

	/**
	 * Same pattern as slideLogs, with a 1000 ms delay and message 5.
	 */
	@Override
	protected void slideTransmitter() {
		unregisterReceiver();
		showMyProgressDialogUI(R.string.bt_loading,false);
		this.handlerDelayDismiss.postDelayed(new Runnable() {
			public void run() {
				MeasureActivity.this.handlerDelayDismiss
						.sendEmptyMessage(5);
			}
		}, 1000L);
	}

	/**
	 * Adds this screen's three polls to whatever the base class stops.
	 */
	@Override
	protected void stopOtherThread() {
		super.stopOtherThread();
		stopReadLoop();
		stopDiagnosticsLoop();
		stopTotalReadLoop();
	}

	/**
	 * An empty list is ignored. Otherwise every poll stops and write type 0 starts the login
	 * sequence. The receiver handles each reply by writeStep, writing from arrayWriteChObject, and
	 * after logout reloads the default file.
	 */
	@Override
	public void unitWrite(ArrayList paramArrayList) {
		if (paramArrayList.size() > 0) {
			stopOtherThread();
			showMyProgressDialog(R.string.bt_writing_variable);
			this.sendWriteType = 0;
			sendLoginStepOne();
		}
	}
}
