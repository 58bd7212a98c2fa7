/*
 * Keeps one MoPub banner ready and shows it in a pop-up dialog on demand. init builds a
 * RelativeLayout holding the banner and a close button, then starts the ad load. The MoPubView
 * reports back through the listener methods here, which set the bannerLoaded flag that show
 * checks. Each show builds a new Dialog on the given activity and moves the same layout into it.
 * onDestory tears the banner down so that a later init starts over; init must run before show, or
 * show has no layout to display.
 */
package com.mopub.mobileads.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.util.Base64;

/**
 * Singleton that loads one MoPub banner into a RelativeLayout and shows it in a title-less Dialog
 * with a close button above it; the same layout is reused across every dialog until onDestory.
 */
public class MopubRectController implements MoPubView.BannerAdListener {
	/**
	 * Created lazily by the first getInstance call and kept for the life of the process, because
	 * no method here clears it.
	 */
	private static MopubRectController instance;
	private MoPubView moPubRectView;
	private RelativeLayout mainLayout;
	/**
	 * The most recent dialog, or null before the first show and after onDestory. The close button,
	 * clicks and failures all dismiss this one.
	 */
	private Dialog mDialog;
	/**
	 * Set only by the load callbacks and cleared by onDestory. While it is false, show does
	 * nothing.
	 */
	private boolean bannerLoaded = false;

	/**
	 * Base64 PNG for the close button, decoded once into closeIconBitmap.
	 */
	private String closeIcon = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAANdElEQVR42tVaCXBdVRn+/nvfS16apCRpuiZAyzJAARuFYhdGsGhBkK0swwi1gPuCtBWktVVRWynLtEVcwaFUwEGgbEWEKlUYuyhFUgGFYWshaROTJiXrS17u/f3OOfdtaRJaWnQ8M3/uuefd5f/O//3LOTeCA9dKKMdRjqVMoIykFES/9VKaKG9RXqa8ROk4EC+V/by/inIR5RzKSZRhOc/VIfpdlL9RHqM8QKn/bwOYTLmWcjal0AxwumUqlZvE/hHsj2a/MHpHD/uN7LzO/lb2N8GaIw2GP2Mt5WbKcx80gMMoN1JmUbwx/HMpn3ARZTLFS1/l8SQeB/xoJAiBVAoInSFCoym7D1DupTQgM/wQ5TrKmwcagNHka5SllJLx/LOAI7M9SJFwFgsLIMceJ3r8hxRHHgkZVyVaWqoGBF8gmkop2tshO+pFX3tN8eI/IC+/JNrTq90KuTuELqP625w+7ZRFlJ9GoPYbQCllNeU8eqQs9KHX+iS7ufPgasHMMxRTpkFKS0XVcV0Eri9wAPqPm35Hu+jmjYp1TwreqdMujt4cQG4IoL3uvY9Q5kSA3jcA46SGnx8+mlf+hqyoofKorCScCyCTT7Ja7fVTdaAxInqO/vzIGqC5GbUB8Bmy7RV37Qtwfjaokw8FwCi/jnLM6aTKvYXQCp/aTp2uOItBJ1HIm0XUzKl9EPsYoM+mOvg1fIAbS9KXf/eY6KYN2hooLu2BPBVayP+izBwMxGAADG2eodRcFCN/EpDCeFzl7HMFkz6s6buscrmK4j3A5PYjxe1YGiCfrFtfUF37KHpSKZmThD7QZ19VSzllIDoNBMA47IOU808nXR4uNpNN9p97ITB+Qv5dMsST+p/rEOfa77iN+e7RB2mUXpzfCTwV2NGHKVQi37EHAnAV5dajSZu/lELLY+x88kzRww5XO8sRZZyDinR3dmtjSxf9uUw83xvaGtGshwyrdXW7ZVTFMC0qLnK/a3StRv033xD9wxPa2hfiZAawVxydrqbcNhQAE+drOd8lm4ZDauK8adJH2DmR74baKCLIUCjZlZTWI0/UUZfPwY7vfUeqCrqUIFzkieazfz8IQq3vHYaq7/9QGu9areWvbZHEsESWQkZ9jfq1WxRb/47aFJNkm41OpvyoQU6e6A/ApPULv1sEXF/Mn0ZUADNOd4lJkCfd3Sm0HDsdVVddZWYcfR0dqP/OQnp+C/PXwK5F3emJFaj64Q2IlZTATHb9bbeh4uUNKCqKO5i5YhLf+qeAXS24vlPxg277GEPviwYCYMqDzeM5gS+OYJw3EWfaxxQVI5Ce+fQxmUyhtWYGxn3j6kydY2jT196u9YuvQ1XQIJ4neRYIjfL+GKlacqP6VD4nOsmOH9+q5bXrUZSI51vA9Fp2ARufla5A9Xh2tzkqTUFUduQCuN8g+/lw6BfpuKgcKag50SUjLwugO9mnrZM/ZZSH1VLzw2XQ0Yn6hfOlKvWOes4SQuW1Pn4wqpYtF7+4OO96e+QFBIHyLb+XRGEsCyB0YFC7RdDcpLfTob/SZnU2TLk4F4CJ+a+P8ZB4bbSdfWDi8TCzb6/w3JXJ3gAtU89D1dVzLW0Ga5ZOC+ZhXPfr9nxH0RFUfoWlzWDN0unWlajY9AgSBX4OjSjGCv98EbQCjmRV2BAiCVszoj6txVzK8vm07E3lvC0eg0yi4/riLMDWSxPumnaBjJs3PxMA85JUv76l04K59rRq2cr+tMm3QDRmhutXLNfKTWtQ4OVEpICxbysdOtWHb7VClndYaPMpK9MA1lM+vonl5UkJDpWVAYdOyDotLaAVI+GtuB9SPBx724wlTBtq5vewREcbwvkXQ1qa3OynLbGduWH3bvwtqZjqytc/UWYY9czTGyo9DNt5KKfD4+UjR0NGjBD1opBpIqMJn8fUiLfoF4qi4ve0wN728yzQ3Snh0i8r/lUL++bIBySkP+zapWhqZDSAjN2u2hzaRdEYiTx64zlcSz08jk7p8WGjaIqSEgfAi6pIzzkxJp6g3rd/SUcpPbAAutoR/uhLov98Pqu06YXOodHRoWhs4LjI+TtCfazLQp5mAHyO8qvFDPnfH0ktjcOO5PoqkXDO6yHPke1x4mR4i+6EDCvda2oMSRuj/NIr6ajPZWmTezSSpN82NRlg+F5TiCUt9tbPG5WWUL69aqxgdhnn2Od0lFeweivIWsBzVUA6nFoQx5wIf/E9gqKS/bIAujskWHIZabOlH23UhdEwsgYXP9JKrWmBu1tVr9hpH/MjA4B8wBeeOIRrk+F8KAFgOOuIggJHJ8byrOLixiJLyMQp4i+8R983nTrbNLjhMtJmc6Q0JzDULIVyAfT2KtqYBAKRdW2qZ75tH3OHUWUV5fKnJwhOGR4tbIexlkgUWPJrmka5kkOp8Oip8BfeB38fIo1pASNUcMMl8F7ZNDBlonOxfTVJCOjqtuPPtitmvGkB3JUGMOePhwtOPSia4QKuZROJDIXgZ504M2aUJ8KGkTO16pY7ESst2ScLBJ2dUv/NK3VM0zoT+PJnPepbOgXReJLxszdlrfTnd1U/8YZ9zOoshY4ghcoMhXiTycQEQMVV0z5gAERHo7xBs3PkGULlB01S79W3ye6aK2Vs05OuyO1PG/atBbhWhgHATCzsr9tNCr2epZBx4kWrSKHZoxyF1ACIM51zLRBZII9CAf9QeVQvX71PSWqgZpJd3fw5IAi+JsynkFOeF5ltmcBkZDt2978VV7xlASxNh9E7FrMauv4Qz1rAzjqrUY37apTPzLxnLOjpzlFnofqWu/aZNoPlgb72Dq275nKM/ffv+PQwKh8iaxgK9QWiLGUkcOPXv626pN4+5gvZRFYOrJnouyjkRwAiOonn+iHD0M7Rn9bqW1bh/dJmsERmnLrumitkbOPjnKvQUYhKp2nj+i5SzXo50LWt1oDTsqVEDMX1Uz14MclSxndC5Rl+feysPBPVK+7eb9oMSad5szG2+Ql4aigTUSjI0ikkoKqNIZr7wOLalRKmmWLu1A0neDK5DDkWcHmAVpC+8mqNr9gqvtlxi9p7znTSbiIIEqV7VQtZOrW1aWreJMRa6wRm1kO1sT9tged2Q6Y/b/co/4yomDPNltPzDhG58SjJo5BaH3B9/+y54l16o6aXEUMC6H5X+35+nj2NfeURRWL4XpTTDDr3XqfB2pWRD2R5nwZw3asqK97WPcppt6ApQOLVU1iWxsXSxlEon1LeWfPgXbIMpmwdrGmyDX2/PBf6xgYH9PDpiH3pUeaWwUtxpYeFv12A8PEV2ehjRRHlAnQxGR/1TIiG3j0XNKbZJeXPjhP9PBfGiEWRJ5dOZp1MS3hnzIV/IUF4/p4W6GlH3+1nS7hto6aJZtTzxk9D7ItrBYWle1qAxA4epPJPrnS0sbMu1gKILMCj/uqtEF99SQdcUprmFvVFkBdm+CgulAEiUhoUccwkiFnLojV7ljapVedB39rgaifkbOjyzJtwssSveLgfnciShxZosG6lLeCMouhHGwOms0e1Zn2A7d2DL+pNM1sWsxYfLfjusZzdWA6AuGctkAZgxv3T5op/zlLnEz3tklo9S8NtGzK7GNEL3L5QtFCX8dM1PuchQycCCDV4bJEET6+MQiQr0MAg4oWpMA/AD14KdInb8V2DQbZVTHMbWx5K/3Kaj5oRYqjk/KEwzr7vfCLyB5Pw/FO/Dn/Gt5C652LoO5vz94/ySJ4VOXgK4pfdj2D9TQie+YkLlxne84I+dnpSmTBa26w4+ekAvaHdGx1yY8s0u7V4FCvkZ0/3tYyFKWKc+YK4SlFRxi8iB3c10kFcwXU25K/gBrFAptYpHiP6boPaoi0nSdlZ7+6G9Kbs+G6uvD72VCCvtu/d1iKQs7k7k4ucB0/zUFgobuaHM13HY5kE5+omd2SozZbe/a2Qnnm7w+VmW0zFEEblcm7CSvUBba3WElzD4MKnQ6zbYedirzd3Tctsr18wXnDnx30u0DjThYyv5WPUFHqarpF8ZBc92VI7s4ea+UITWQB51aaN867qtMoHgtYGVZbNPT2QK/8U6JptVvl92l5Pt8wHjk9Wcxk309fyYSRHYYFq5SF2zewAiEZVqg2xebsYUb5DBCCzZEzX+LZcdo6LniSk+W3W/T2WNrPXBfKHOn3fHzhyQdhPTEeVAb/+lI9JY6htnFI+DlJR7Rx7sFVbPwplVl1ppzVCh9WWOqB1By0QYmtDiM/+PsCru+2d+/WJKZdO7iMfZ/baj3o6fwqzdYI3G+dgjSTlxJkopQUkQyF4/T5uh7kWMEvEdtFW1sSsebSnR7uYW5dvDuXmv4ba61h+QD7ypVveZ9ZDDwKunebhMzW+FCWokKlgi0pESiu5wC9njCeYeBHrqJh9h4R9XA4yA1FpdLWqtjfD7EaYKGMCzm9qA72ZFeb2dz+Yz6y5zeSJmyjnG1CjWVVfMsnDBR/ycAKdPV2Kq9E7nS8QqeHqelKGp8Tz/HbFmq0h7qM0dmSu+sA+dPdve/yrQWUxZMp40eOrBYeN9mR0GVNHof02IskktHG34s3GUF6sV93M5WBz5//mXw36t//bf/YYqP1P/t3mP8Rn3mADO7psAAAAAElFTkSuQmCC";

	/**
	 * Decoded from closeIcon on the first init. onDestory does not clear it, so later inits reuse
	 * the same bitmap.
	 */
	private Bitmap closeIconBitmap = null;

	private MopubRectController() {
	}

	public static MopubRectController getInstance() {
		if (instance == null)
			instance = new MopubRectController();
		return instance;
	}

	/**
	 * Builds the layout and starts the ad load only when no layout is built (the first call, or the
	 * first after onDestory); other calls keep the ad unit id they were built with. The views are
	 * built on the application's context, as the singleton outlives any activity.
	 */
	public void init(Context context, String bannerId) {
		if (mainLayout == null) {
			// The views are created on the application context, so the layout holds no activity
			// that could be destroyed while the singleton lives on.
			context = context.getApplicationContext();
			mainLayout = new RelativeLayout(context);
			moPubRectView = new MoPubView(context);
			moPubRectView.setAdUnitId(bannerId);
			moPubRectView.setBannerAdListener(this);
			// The load runs asynchronously, and its outcome arrives through onBannerLoaded or
			// onBannerFailed because this object was registered just above.
			moPubRectView.loadAd();
			LayoutParams mainLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mainLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			mainLayout.addView(moPubRectView, mainLp);

			// BitmapFactory.decodeByteArray returns null for data it cannot decode. In that case
			// the button gets no image and the decode is tried again on the next rebuild.
			if (closeIconBitmap == null) {
				byte[] imageData = Base64.decode(closeIcon, Base64.DEFAULT);
				closeIconBitmap = BitmapFactory.decodeByteArray(imageData, 0,
						imageData.length);
			}
			ImageButton btn = new ImageButton(context);
			btn.setImageBitmap(closeIconBitmap);
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The button lives inside the dialog, so the null check only covers a click
					// that arrives before any dialog has been created.
					if (mDialog != null)
						mDialog.dismiss();
				}
			});
			LayoutParams btnLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			btnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Places the button at the right edge, above the banner, by referring to the banner
			// view through its id.
			btnLp.addRule(RelativeLayout.ABOVE, moPubRectView.getId());
			mainLayout.addView(btn, btnLp);
		}
	}

	/**
	 * Starts at 0, so the first show is never throttled: the current time is far more than 10
	 * seconds past the epoch.
	 */
	private long lastShowTime = 0;

	public void show(final Activity activity) {
		// Show goes ahead only when an ad has loaded and no dialog is currently visible. Any other
		// call returns without showing anything.
		if (bannerLoaded)
			if (mDialog == null || !mDialog.isShowing()) {
				if (activity != null) {
					// show at most once every 10 seconds
					long now = System.currentTimeMillis();
					// Worked example: a show at 1000 ms followed by one at 9000 ms gives 8000,
					// which is less than 10000, so the second call returns. A call at 12000 ms
					// gives 11000 and proceeds. The time is stored before the runnable runs, so
					// the window counts from the request, not from when the dialog appears.
					if (now - lastShowTime < 10 * 1000)
						return;
					lastShowTime = now;
					// The Dialog is created and shown on the activity's UI thread, so show can be
					// called from any thread.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The layout is still the content of the earlier dialog even after
							// that dialog is dismissed. A View can have only one parent, so
							// setContentView would throw unless the layout is detached first. If
							// it has no parent, the null cast fails and the exception is only
							// logged.
							if (mDialog != null) {
								try {
									ViewGroup viewGroup = (ViewGroup) mainLayout
											.getParent();
									viewGroup.removeView(mainLayout);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// A new Dialog is made for every show because each one is bound to the
							// activity passed in.
							mDialog = new Dialog(activity);
							// Android requires requestWindowFeature to be called before
							// setContentView, so these two lines must keep this order.
							mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							mDialog.setContentView(mainLayout);
							mDialog.show();
						}
					});
				}
			}
	}

	@Override
	public void onBannerLoaded(MoPubView view) {
		bannerLoaded = true;
	}

	@Override
	public void onBannerFailed(MoPubView view, MoPubErrorCode errorCode) {
		// Clearing the flag blocks show until onBannerLoaded fires again, and any dialog already
		// on screen is closed.
		bannerLoaded = false;
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}

	@Override
	public void onBannerClicked(MoPubView view) {
		// A click on the ad closes the dialog but leaves bannerLoaded set, so a later show can
		// display the same banner again.
		if (mDialog != null)
			mDialog.dismiss();
	}

	@Override
	public void onBannerCollapsed(MoPubView view) {

	}

	@Override
	public void onBannerExpanded(MoPubView view) {

	}

	/**
	 * Destroys the banner view and drops the layout, the dialog and the loaded flag, so the next
	 * init builds and loads a new banner. The singleton is kept.
	 */
	public void onDestory() {
		// The null check covers onDestory being called before any init. The views themselves are
		// dropped below, and mainLayout becoming null is what makes the next init rebuild
		// everything.
		if (moPubRectView != null)
			moPubRectView.destroy();
		mainLayout = null;
		mDialog = null;
		bannerLoaded = false;
	}

}
