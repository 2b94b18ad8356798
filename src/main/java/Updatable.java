/**
 * A sprite built from an AnimationData model.
 */
public interface Updatable {

    AnimationData getModel();

    void setModel(AnimationData model);

    void loadFromModel();

    void clearImage();
}
