package unnamed;

import com.solnerix.basekmmcore.utils.market.SecModel;

// Resolves a Quik parameter from a security model in different value representations.
public interface ParamSource {
    String getQuikName();

    String getParamValue(SecModel source);

    /**
     * The numeric form of the parameter that getParamValue returns as text.
     */
    double getParamDoubleValue(SecModel source);

    String getCaption();
}
