package net.lantavia.dawaeya.ui.menuTopic;

/**
 * A content page of the shop (a topic), fetched by its id and shown by the view.
 */
public interface TopicMenuContract {
    interface TopicContract {
        void getMenuSuccess(String title, String content);

        void showError(String message);
    }

    interface TopicPresenter {
        void getMenuInfo(String langId, String topicId);
    }
}
