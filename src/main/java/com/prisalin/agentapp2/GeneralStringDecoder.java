/*
 * Decodes the information bits passed to the constructor into text by handing an empty buffer and
 * the fixed value 5 to the general decoder's decodeAllCodes.
 */
package com.prisalin.agentapp2;

final class GeneralStringDecoder extends AbstractDecoder {
    GeneralStringDecoder(BitArray information) {
        super(information);
    }

    @Override
    public String decodeInformation() throws NotFoundException, FormatException {
        StringBuilder buff = new StringBuilder();
        return getGeneralDecoder().decodeAllCodes(buff, 5);
    }
}
