/*
 * Shows an exit-confirmation dialog with up to two banner buttons whose images and links come from
 * a remote XML feed. The constructor builds the listeners, lays out the dialog in initShow() and
 * calls load(), which asks HttpDownloader for the feed URL that matches mType. The feed stream
 * arrives in mDownloadListener, where parse() fills mDatas. The first two entries' images are then
 * read from the external-storage cache or requested for download, and each bitmap is applied on
 * the UI thread together with its link in mLink. Every dismissal calls load() again, and
 * onDestroy() clears mActivity, so callbacks that arrive later do nothing.
 */
package com.talvovex.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.talvovex.DownloadUtil.DownloadListener;
import com.talvovex.DownloadUtil.FileUtils;
import com.talvovex.DownloadUtil.HttpDownloader;
import com.talvovex.DownloadUtil.ResourceDownloader;
import com.talvovex.DownloadUtil.Utils;
import com.talvovex.listapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PopupDialogQuit {
	
	/**
	 * Created once in the constructor with the Dialog_Quit style; initShow() gives it its content
	 * view and dismiss listener.
	 */
	final Dialog dialog;
    DownloadListener mDownloadListener;
    
    /**
     * The feed base comes from a system property and falls back to the default; the three URLs
     * below only add query flags, and load() appends "&p=" plus the package name.
     */
    final String FEED = System.getProperty("com.talvovex.popup.feed", "http://api.example/more/index.php");
    final String URL = FEED + "?popexit=1";
    final String URL_FOR_KID = FEED + "?popexit=1&kid=1";
    final String URL_FOR_AMAZON = FEED + "?popexit=1&amazon=1";
    
    View.OnClickListener mNoClickListener;
    View.OnClickListener mYesClickListener;
    View.OnClickListener mBannerClickListener1;
    View.OnClickListener mBannerClickListener2;
    DialogInterface.OnDismissListener mOnDismissListener;
    
    Activity mActivity;
    LayoutInflater mInflater;
    HttpDownloader mDownloader;
    ArrayList<Data> mDatas;
    
    /**
     * Two banner slots; mLink[i] is set only when an image is placed in mBanner[i], so it stays
     * null until then.
     */
    ImageButton [] mBanner;
    String [] mLink;
    
    private int mType;

    public PopupDialogQuit(Activity activity, boolean cancelable, int type) {
        // Must be created before mDownloader, because the HttpDownloader constructor receives this
        // listener.
        mDownloadListener = new DownloadListener() {
            @Override
            public void onDownloadingStarted(ResourceDownloader downloader) {
            }

            @Override
            public void onDownloadinReturnInputStream(
                    ResourceDownloader.DownloadItem downloadItem, InputStream pInputStream) {
                // mActivity is null after onDestroy(), so a feed that arrives late is ignored.
                if (mActivity != null) {
                    parse(pInputStream);

                    // Caps the work at two banners: a feed with five games yields 2, one game
                    // yields 1, and an empty feed skips the loop.
                    int length = 2;
                    if (length > mDatas.size())
                        length = mDatas.size();

                    // Download bitmap
                    for (int i = 0; i < length; ++i) {
                        ResourceDownloader.DownloadItem mDownloadItem = new ResourceDownloader.DownloadItem(
                                2, "bannerImage",
                                mDatas.get(i).imageUrl);
                        // Cached images are stored under the decimal hashCode() of their URL, so
                        // the same image URL always maps to the same file name.
                        if (FileUtils.isFileExistingOnExternalStorage(mActivity,
                                mDatas.get(i).imageUrl.hashCode() + "") == true) {
                            String pPath = FileUtils
                                    .getAbsolutePathOnExternalStorage(mActivity,
                                            mDatas.get(i).imageUrl.hashCode()
                                                    + "");
                            // The cached file is decoded before posting to the UI thread; a null
                            // result leaves that banner and its link unchanged.
                            final Bitmap bmp = BitmapFactory.decodeFile(pPath);
                            // Copied into a final local so that the Runnable can capture the
                            // current slot number.
                            final int index = i;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bmp != null) {
                                        mBanner[index].setImageBitmap(bmp);
                                        mBanner[index].setVisibility(View.VISIBLE);
                                        mLink[index] = mDatas.get(index).url;
                                    }
                                }
                            });
                        } else {
                            // Not cached, so the bitmap is requested and later delivered through
                            // onDownloadingReturnBitmap.
                            mDownloader.requestDownload(mDownloadItem);
                        }
                    }
                }
            }

            @Override
            public void onDownloadItemStarted(ResourceDownloader downloader,
                    ResourceDownloader.DownloadItem downloadItem) {
            }

            @Override
            public void onDownloadingReturnBitmap(
                    final ResourceDownloader.DownloadItem downloadItem, final Bitmap pBitmap) {
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pBitmap != null) {
                                // A bitmap whose URL equals the first entry's imageUrl goes to
                                // slot 0; any other bitmap goes to slot 1 when there are at least
                                // two entries. With entries A and B, B's bitmap fails the first
                                // test and lands in slot 1.
                                if (mDatas.size() >= 1) {
                                    if (downloadItem.mUrl
                                            .equals(mDatas.get(0).imageUrl)) {
                                        mBanner[0].setImageBitmap(pBitmap);
                                        mBanner[0].setVisibility(View.VISIBLE);
                                        mLink[0] = mDatas.get(0).url;
                                    }else if (mDatas.size() >= 2) {
                                        mBanner[1].setImageBitmap(pBitmap);
                                        mBanner[1].setVisibility(View.VISIBLE);
                                        mLink[1] = mDatas.get(1).url;
                                    }
                                }
                                    
                                
                            }
                        }
                    });
                }
            }

            @Override
            public void onDownloadItemProcess(ResourceDownloader downloader,
                    ResourceDownloader.DownloadItem downloadItem, long maxLength,
                    long currentLength) {
            }

            @Override
            public void onDownloadingFinished(ResourceDownloader downloaer) {
            }

            @Override
            public void onDownloadItemFinished(ResourceDownloader downloader,
                    ResourceDownloader.DownloadItem downloadItem) {
            }
        };
        
        // Only closes the dialog; the dismiss listener then fetches the feed again.
        mNoClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		
		// Dismisses the dialog first, then finishes the host activity.
		mYesClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				mActivity.finish();
			}
		};
		
		mBannerClickListener1 = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens mLink[0] with ACTION_VIEW when the last parsed feed had at least one
				// entry.
				if (mDatas.size() >= 1) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mLink[0]));
					mActivity.startActivity(i);
				}
				
			}
		};
		
		mBannerClickListener2 = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same as the first banner, but requires at least two entries and uses mLink[1].
				if (mDatas.size() >= 2) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mLink[1]));
					mActivity.startActivity(i);
				}
			}
		};
		
		// Refetches the feed after each dismissal so that the next show() can use new banners,
		// unless onDestroy() has already cleared mActivity.
		mOnDismissListener = new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mActivity != null)
					load();
			}
		};
		
        // mActivity, mDownloader and the two arrays must exist before initShow() and load() run,
        // because both use them.
        this.mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        dialog = new Dialog(activity, R.style.Dialog_Quit);
        mDownloader = new HttpDownloader(activity.getApplicationContext(),
                mDownloadListener);
        mDatas = new ArrayList<Data>();
        
        mBanner = new ImageButton[2];
        mLink = new String[2];
        
        mType = type;
        
        initShow();
        load();
    }
    
    /**
     * Chooses the feed by mType. With the default type and package com.a.b, the request is FEED +
     * "?popexit=1&p=com.a.b". With no connection, nothing is requested until the next dismissal.
     */
    private void load() {

		switch (mType) {
		case PopupContants.KIDS:
			if (Utils.checkInternetConnection(dialog.getContext())) {
				ResourceDownloader.DownloadItem downloadItem = new ResourceDownloader.DownloadItem(
						0, "banner", URL_FOR_KID
								+ "&p=" + mActivity.getPackageName());
				mDownloader.requestDownload(downloadItem);
			}
			break;
		
		case PopupContants.AMAZON:
			if (Utils.checkInternetConnection(dialog.getContext())) {
				ResourceDownloader.DownloadItem downloadItem = new ResourceDownloader.DownloadItem(
						0, "banner", URL_FOR_AMAZON
								+ "&p=" + mActivity.getPackageName());
				mDownloader.requestDownload(downloadItem);
			}
			break;

		default:
			if (Utils.checkInternetConnection(dialog.getContext())) {
				ResourceDownloader.DownloadItem downloadItem = new ResourceDownloader.DownloadItem(
						0, "banner", URL + "&p="
								+ mActivity.getPackageName());
				mDownloader.requestDownload(downloadItem);
			}
			break;
		}
		
	}

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void initShow() {
        // Inflated with no parent, then wired so that the four buttons use the listeners built in
        // the constructor.
        View view = mInflater.inflate(R.layout.popup_dialog_quit, null);
        
        mBanner[0] = (ImageButton)view.findViewById(R.id.btnBanner1);
        mBanner[0].setOnClickListener(mBannerClickListener1);
        mBanner[1] = (ImageButton) view.findViewById(R.id.btnBanner2);
        mBanner[1].setOnClickListener(mBannerClickListener2);
        
        view.findViewById(R.id.btnYes).setOnClickListener(mYesClickListener);
        view.findViewById(R.id.btnNo).setOnClickListener(mNoClickListener);
        
        dialog.setContentView(view);
        // Setting the dismiss listener here makes every close, whether from Yes, No or dismiss(),
        // trigger load().
        dialog.setOnDismissListener(mOnDismissListener);
    }

    private void show() {
        dialog.show();
    }
    
    /**
     * Shows the dialog with a probability of percent/100. nextInt(100) returns 0..99, so percent
     * 30 shows for 30 of the 100 values; 0 or less never shows it, and 100 or more always does.
     */
    public void show(int percent) {
    	Random rd = new Random();
    	int result = rd.nextInt(100);
    	
    	if (result < percent)
    		show();
    }
    
    public void dismiss() {
        dialog.dismiss();
    }
    
    /**
     * Clears mDatas and rebuilds it from the stream. A game start tag creates a Data, text inside
     * link or banner fills url or imageUrl, and the game end tag adds the entry. On a parse or I/O
     * error the trace is printed, and the entries added so far remain.
     */
    public void parse(InputStream is) {
        mDatas.clear();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            pullParser.setInput(is, null);
            int eventType = pullParser.getEventType();
            // These flags record which element's text is being read; text outside link and banner
            // is ignored.
            boolean isLink = false;
            boolean isImage = false;
            Data data = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    String startTagName = pullParser.getName();
                    // Tag names are compared without regard to case, so LINK and link match alike.
                    if (startTagName.equalsIgnoreCase("link")) {
                        isLink = true;
                    } else if (startTagName.equalsIgnoreCase("banner")) {
                        isImage = true;
                    } else if (startTagName.equalsIgnoreCase("game")) {
                        data = new Data();
                    }
                    break;

                case XmlPullParser.TEXT:
                    if (isLink) {
                        data.url = pullParser.getText();
                    } else if (isImage) {
                        data.imageUrl = pullParser.getText();
                    }
                    break;

                case XmlPullParser.END_TAG:
                    String endTagName = pullParser.getName();
                    if (endTagName.equalsIgnoreCase("link")) {
                        isLink = false;
                    } else if (endTagName.equalsIgnoreCase("banner")) {
                        isImage = false;
                    } else if (endTagName.equalsIgnoreCase("game")) {
                        // Added even if link or banner was absent, in which case that field stays
                        // at its default.
                        mDatas.add(data);
                    }
                    break;

                default:
                    break;
                }
                // Advances to the next event; the loop ends at END_DOCUMENT.
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Closes the dialog if it is open, stops the downloader and drops the references to it and to
     * the activity, so the listener's mActivity checks discard results that arrive later.
     */
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        mDownloader.stop();
        mDownloader = null;
        mActivity = null;
    }
}
