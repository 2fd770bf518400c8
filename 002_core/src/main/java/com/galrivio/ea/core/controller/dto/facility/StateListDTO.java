/*
 * Response object that adds a list of states, as IdentityDTO entries, to the fields it inherits
 * from ResponseDTO.
 */
package com.galrivio.ea.core.controller.dto.facility;

import com.galrivio.ea.core.controller.dto.common.IdentityDTO;
import com.galrivio.ea.core.controller.dto.common.ResponseDTO;

import java.util.List;

public class StateListDTO extends ResponseDTO {

    private List<IdentityDTO> states;

    public List<IdentityDTO> getStates() {
        return states;
    }

    public void setStates(List<IdentityDTO> states) {
        this.states = states;
    }

    @Override
    public String toString() {
        // Prints only the states list and none of the fields inherited from ResponseDTO.
        return "StateListResponseDTO [states=" + states + "]";
    }
}
