package listeners;

import com.banking.bankinglibrary.model.beans.PostLoginCondition;

/**
 * A host activity that runs the post-login conditions and is told when a screen has dealt with one.
 */
public interface PostLoginConditionListener {
    void handlePostLoginCondition(PostLoginCondition.PostLoginConditionType type,
                                  PostLoginCondition.PostLoginConditionStatus status);

    void onPostLoginConditionChanged(PostLoginCondition.PostLoginConditionType type,
                                     PostLoginCondition.PostLoginConditionStatus status);
}
