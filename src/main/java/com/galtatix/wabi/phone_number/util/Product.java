package com.galtatix.wabi.phone_number.util;

public class Product {

    public static boolean isWhatsAppProduct() {
        // Compares two literals, so this is always true.
        return "wa".equals("wa");
    }

    public static boolean isPartnerProduct() {
        // Compares two literals, so this is always false.
        return "wa".equals("examplepartner");
    }

    public static boolean isMercadoLibreProduct() {
        // Compares two literals, so this is always false.
        return "wa".equals("mercadolibre");
    }

    /**
     * Brazil is searched without an area code only in the Mercado Libre product.
     */
    public static boolean usesDefaultSearchForBrazil() {
        return isMercadoLibreProduct();
    }

}
