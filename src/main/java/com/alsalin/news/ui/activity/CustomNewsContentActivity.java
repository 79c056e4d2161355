/*
 * Shows one news item: the header fields come straight from the inherited news object, while the
 * body text is fetched from the server by the item's id. onCreate calls initContentViews, which
 * binds the views and ends by calling loadData. loadData hides the content, shows a loading prompt
 * and runs the request, whose handler either fills the body or calls showLoadFailure. The failure
 * fragment calls back onReload, which repeats loadData.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.net.HttpClient;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.requests.NewsContentRequest;
import com.alsalin.news.net.response.NewsContentResponse;
import com.alsalin.news.ui.fragment.FailureListener;
import com.alsalin.news.ui.fragment.RequestDataFailedFragment;
import com.alsalin.news.util.DateUtil;
import com.alsalin.news.util.ImageLoaderConfigs;

import org.apache.http.Header;

public final class CustomNewsContentActivity extends ContentActivity implements FailureListener {
	
    TextView contentText;
    
	View loadingView;
    
	/**
	 * text of the link to the original page, chosen by the content language
	 */
	private String getOriginalPageText() {
		String lang = AppPrefs.getLanguage();
		// A language starting with "sv-", such as "sv-SE", picks the _sv string, one starting with
		// "ch-" picks the _ch string, and anything else, such as "en-US", falls back to the _en
		// string.
		return lang.indexOf("sv-") == 0 ? resources.getString(R.string.original_page_sv) : lang.indexOf("ch-") == 0 ? resources.getString(R.string.original_page_ch)
				: resources.getString(R.string.original_page_en);
	}
    
    private View contentContainer;
    
    private TextView contentTitleView;
    
    private TextView sourceView;
    
    private TextView timeView;
    
    private ImageView imageView;
    
    private TextView originalTextView;
    
    private ImageView sourceImageView;
        
    private void initContentViews() {
    	
    	// Every view is looked up under the custom_content container, the same container the
    	// failure fragment is later shown in.
    	View contentView = findViewById(R.id.custom_content);
    	
		contentContainer = contentView.findViewById(R.id.custom_content_view);
		
		loadingView = contentView.findViewById(R.id.custom_loading_promt);
				
        contentTitleView = (TextView) contentContainer.findViewById(R.id.content_title);
        
        sourceView = (TextView) contentContainer.findViewById(R.id.content_source);
        
        timeView = (TextView) contentContainer.findViewById(R.id.content_time);
        
        imageView = (ImageView) contentContainer.findViewById(R.id.content_image);
        
        contentText = (TextView) contentContainer.findViewById(R.id.content_content);
        
        sourceImageView = (ImageView) contentContainer.findViewById(R.id.content_source_img);
        
        originalTextView = (TextView) contentContainer.findViewById(R.id.content_orignial_text);
        
        originalTextView.setText(getOriginalPageText());
        
        // The news itself travels to WebContentActivity through the ClanApp singleton rather than
        // the intent extras, which carry only the isFromOriginal flag.
        originalTextView.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CustomNewsContentActivity.this, WebContentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFromOriginal", true);
				intent.putExtras(bundle);
				ClanApp.getInstance().setCurrentNews(news);
				startActivity(intent);
			}
        });
        
        contentTitleView.setText(news.getTitle());
        sourceView.setText(news.getNewsSource());
        timeView.setText(DateUtil.formatDate(news.getPubDateTS()));
        
        // A null logo id hides the source icon with GONE, so it takes no space in the header.
        Integer sourceLogo = news.getNewsSourceImage();
        if (sourceLogo == null) {
			sourceImageView.setVisibility(View.GONE);
		} else {
			sourceImageView.setVisibility(View.VISIBLE);
			sourceImageView.setImageResource(sourceLogo);
		}
        
        // A null image URL collapses the image view; otherwise ImageLoader fills it asynchronously
        // with the shared default display options.
        String imgUrl = news.getImageURL();
        if (imgUrl == null) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgUrl, imageView, ImageLoaderConfigs.createDefaultDisplayOptions(this, 0));
		}
        
        // Fetching starts last, once every view field is assigned, since the response handler
        // writes to contentText, contentContainer and loadingView.
        loadData();
    }
    
    /**
     * hide the content and show the request failed prompt
     */
    final void showLoadFailure() {
    	// loadingView is left as it is here; the handler's onFinish hides it.
    	contentContainer.setVisibility(View.GONE);
    	// show request data failed promt
		RequestDataFailedFragment fragment = RequestDataFailedFragment.show(R.id.custom_content, this, getSupportFragmentManager());
		// Registering this activity routes the fragment's reload action to onReload.
		fragment.setListener(this);
    }
    
    /**
     * show the content after data is loaded
     */
    final void showContent() {
    	contentContainer.setVisibility(View.VISIBLE);
    }
    
    private void loadData() {
		
		NewsContentRequest request = new NewsContentRequest(this);
		
		// The id is sent as a string, e.g. id 42 becomes "42".
		request.load(String.valueOf(news.getId()));
		
		// The content stays hidden until onParseSuccess calls showContent, so a failed load never
		// shows an empty body.
		contentContainer.setVisibility(View.GONE);
		
		loadingView.setVisibility(View.VISIBLE);
		
		request.execute(new JsonResponseHandler<NewsContentResponse>() {
			
			@Override
			public Class<NewsContentResponse> getResponseClass() {
				return NewsContentResponse.class;
			}
			
			// Parse errors, parse exceptions and HTTP failures all run the default handling first
			// and then end in showLoadFailure.
			@Override
			public void onParseFailure(int errorCode, String errorMessage) {
				super.onParseFailure(errorCode, errorMessage);
				showLoadFailure();
			}
			
			@Override
			public void onParseSuccess(NewsContentResponse response, String rawMessage) {
				// The body marks line breaks with a backslash followed by n; each such pair
				// becomes <br> before Html.fromHtml renders the markup, so the text a, backslash,
				// n, b shows a and b on separate lines.
				contentText.setText(Html.fromHtml(response.getData().replace("\\n", "<br>")));
				showContent();
			}
			
			@Override
			public void onParseException(Exception e) {
				super.onParseException(e);
				showLoadFailure();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String errorMessage, Throwable error) {
				super.onFailure(statusCode, headers, errorMessage, error);
				showLoadFailure();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// The loading prompt is hidden here for every outcome, because neither showContent
				// nor showLoadFailure hides it.
				loadingView.setVisibility(View.GONE);
			}
		});
    }
    
	@Override
	public void onReload(RequestDataFailedFragment fragment) {
		// reload data after request data failed
		loadData();
	}
    
	@Override
	public int getLayoutId() {
		return R.layout.activity_custom_news_content;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentViews();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpClient.cancelRequest(this, true);
    }
}
