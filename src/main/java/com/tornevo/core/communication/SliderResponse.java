/*
 * Reply wrapping a list of SliderModel items, read through getData.
 */
package com.tornevo.core.communication;

import com.tornevo.core.model.SliderModel;
import java.util.List;

public class SliderResponse {
    private List<SliderModel> data;

    public SliderResponse() {}
    public List<SliderModel> getData() { return data; }
}
