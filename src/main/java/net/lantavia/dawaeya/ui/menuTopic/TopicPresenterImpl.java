/*
 * Fetches a topic through the repository, passing topicId before langId. It hands the topic's
 * title and body to the view, or passes the view the text ThrowableHandle derives from the
 * failure.
 */
package net.lantavia.dawaeya.ui.menuTopic;

import net.lantavia.dawaeya.data.ThrowableHandle;
import net.lantavia.dawaeya.ui.base.BasePresenter;

public class TopicPresenterImpl extends BasePresenter implements TopicMenuContract.TopicPresenter {
    private final TopicMenuContract.TopicContract view;

    public TopicPresenterImpl(TopicMenuContract.TopicContract view) {
        this.view = view;
    }

    @Override
    public void getMenuInfo(String langId, String topicId) {
        getResponse(dataRepository.getTopic(topicId, langId)).subscribe(
                topic -> view.getMenuSuccess(topic.getTitle(), topic.getBody()),
                throwable -> view.showError(ThrowableHandle.getError(throwable)));
    }
}
