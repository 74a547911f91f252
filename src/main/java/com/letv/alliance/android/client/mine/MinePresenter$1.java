package com.letv.alliance.android.client.mine;

import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.message.data.WebContent;

/**
 * Forwards each result to the view; the cast in onNext throws ClassCastException if the payload is
 * not WebContent.
 */
class WebContentListener extends ApiListener {

        final MinePresenter presenter;

        WebContentListener(MinePresenter presenter, BaseView v) {
            super(v);
            this.presenter = presenter;
        }

        @Override
        public void onNext(Object o) {
            dispatchWebContent((WebContent) o);
        }

        public void dispatchWebContent(WebContent item) {
            presenter.view.showWebContent(item);
        }
    }
