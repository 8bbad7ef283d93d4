package com.elrotra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * The catalogue's products: the listing (by category or search term, narrowed by the filters'
 * values, sorted, paged; a search also as Catalog/ProductSearch), one product, the customers'
 * wishlists, share links, ratings and reviews, and the categories the filter screen offers.
 * The listing also serves a customer's wishlist and shopping list (the products of their orders).
 */
final class ProductRoutes {
    private static final int STATUS_EMPTY_LIST = 122;
    /** GetProductsBy of a search by name. */
    private static final int BY_SEARCH_TERM = 3;
    /** GetProductsBy of the customer's wishlist and of the products of their earlier orders. */
    private static final int BY_WISHLIST = 2, BY_ORDERS = 4;

    private ProductRoutes() {
    }

    static void register(StubServer server) {
        server.route("Catalog/GetProductListing", request -> listing(server, request));
        server.route("Catalog/ProductSearch", request -> {
            request.addProperty("GetProductsBy", BY_SEARCH_TERM);
            return listing(server, request);
        });
        server.route("Catalog/GetProductInfo", request -> answer("Product",
                forCustomer(server, product(server, number(request, "ProductId")), number(request, "CustomerId"))));
        server.route("Catalog/AddRemoveWishlist", request -> {
            JsonArray wishlist = wishlist(server, server.customer(number(request, "CustomerId")));
            boolean removeAll = request.get("IsRemoveAll").getAsBoolean();
            boolean add = request.get("IsAddToWishlist").getAsBoolean() && !removeAll;
            JsonPrimitive sku = new JsonPrimitive(number(request, "SKUId"));
            if (!removeAll && productOf(server, sku) == null) {
                throw new StubServer.Refusal(2, "Unknown SKU " + sku);
            }
            while (removeAll && wishlist.size() > 0) {
                wishlist.remove(0);
            }
            wishlist.remove(sku);
            if (add) {
                wishlist.add(sku);
            }
            return answer("IsAdded", new JsonPrimitive(add));
        });
        server.route("Catalog/GetShareLink", request -> answer("ShareUrl", new JsonPrimitive(server.baseUrl() + "share/"
                + request.get("AppId").getAsString() + "?branchId=" + number(request, "BranchId") + "&productId="
                + product(server, number(request, "ProductId")).get("ProductId") + "&type=" + number(request, "ShareType"))));
        server.route("Catalog/AddRating", request -> {
            JsonObject customer = server.customer(number(request, "CustomerId"));
            JsonElement productId = product(server, number(request, "ProductId")).get("ProductId");
            int rating = number(request, "Rating");
            boolean add = request.get("IsAddRating").getAsBoolean();
            if (add && (rating < 1 || rating > 5)) {
                throw new StubServer.Refusal(2, "A rating is from 1 to 5");
            }
            JsonObject entry = new JsonObject();
            entry.add("ProductId", productId);
            entry.add("CustomerId", customer.get("CustomerId"));
            entry.add("CustomerName", customer.get("Name"));
            entry.addProperty("Rating", rating);
            entry.addProperty("Review", "");
            JsonArray reviews = server.data.getAsJsonArray("reviews");
            for (JsonElement old : reviews) {
                if (old.getAsJsonObject().get("ProductId").equals(productId) && old.getAsJsonObject().get("CustomerId").equals(customer.get("CustomerId"))) {
                    entry.add("Review", old.getAsJsonObject().get("Review"));
                    reviews.remove(old);
                    break;
                }
            }
            if (add) {
                reviews.add(entry);
            }
            return ratings(server, productId, 0, 0);
        });
        server.route("Catalog/GetRateReview", request -> ratings(server, product(server, number(request, "ProductId")).get("ProductId"),
                number(request, "PageIndex"), number(request, "PageSize")));
        server.route("Catalog/GetFilterCategories", request -> {
            // a guest (customer 0) browses the store the app is built for, the data's first
            int customerId = number(request, "CustomerId");
            JsonElement storeId = (customerId == 0 ? server.data.getAsJsonArray("stores").get(0).getAsJsonObject()
                    : server.customer(customerId)).get("StoreId");
            int cityId = number(request, "CityId");
            boolean inCity = cityId == 0;
            for (JsonElement branch : server.data.getAsJsonArray("branches")) {
                inCity |= branch.getAsJsonObject().get("StoreId").equals(storeId) && branch.getAsJsonObject().get("CityId").getAsInt() == cityId;
            }
            JsonArray categories = new JsonArray();
            for (JsonElement category : server.data.getAsJsonArray("categories")) {
                int count = 0;
                for (JsonElement product : server.data.getAsJsonArray("products")) {
                    count += product.getAsJsonObject().get("CategoryId").equals(category.getAsJsonObject().get("Id")) ? 1 : 0;
                }
                if (inCity && count > 0 && category.getAsJsonObject().get("StoreId").equals(storeId)) {
                    JsonObject offered = answer("ProductCount", new JsonPrimitive(count));
                    offered.add("Id", category.getAsJsonObject().get("Id"));
                    offered.add("Name", category.getAsJsonObject().get("Name"));
                    categories.add(offered);
                }
            }
            if (categories.size() == 0) {
                throw new StubServer.Refusal(STATUS_EMPTY_LIST, "No categories here");
            }
            return categories;
        });
    }

    private static JsonObject answer(String field, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add(field, value);
        return answer;
    }

    /** An int field of the request, 0 when absent. */
    private static int number(JsonObject request, String field) {
        return request.has(field) && !request.get(field).isJsonNull() ? request.get(field).getAsInt() : 0;
    }

    private static JsonObject product(StubServer server, int productId) {
        JsonObject product = server.find("products", "ProductId", productId);
        if (product == null) {
            throw new StubServer.Refusal(2, "This product is not available");
        }
        return product;
    }

    /** The product holding this SKU, or null. */
    private static JsonObject productOf(StubServer server, JsonElement skuId) {
        for (JsonElement product : server.data.getAsJsonArray("products")) {
            for (JsonElement sku : product.getAsJsonObject().getAsJsonArray("SKUList")) {
                if (sku.getAsJsonObject().get("SKUId").equals(skuId)) {
                    return product.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The SKU ids the customer wished, kept in the data's "wishlists". */
    private static JsonArray wishlist(StubServer server, JsonObject customer) {
        JsonObject wishlists = server.data.getAsJsonObject("wishlists");
        String key = customer.get("CustomerId").getAsString();
        if (!wishlists.has(key)) {
            wishlists.add(key, new JsonArray());
        }
        return wishlists.getAsJsonArray(key);
    }

    /** A copy of the product as the customer sees it: the store's currency and the wishlist flags. */
    private static JsonObject forCustomer(StubServer server, JsonObject product, int customerId) {
        JsonObject copy = product.deepCopy();
        copy.add("Currency", server.store(product.get("StoreId").getAsInt()).get("Currency"));
        JsonObject customer = server.find("customers", "CustomerId", customerId);
        for (JsonElement sku : copy.getAsJsonArray("SKUList")) {
            sku.getAsJsonObject().addProperty("IsWishlistProduct",
                    customer != null && wishlist(server, customer).contains(sku.getAsJsonObject().get("SKUId")));
        }
        return copy;
    }

    /** What the first SKU sells for. */
    private static double price(JsonObject product) {
        JsonObject sku = product.getAsJsonArray("SKUList").get(0).getAsJsonObject();
        return sku.get(sku.get("IsDiscountApplied").getAsBoolean() ? "DiscountedPrice" : "Price").getAsDouble();
    }

    private static JsonObject listing(StubServer server, JsonObject request) {
        JsonElement storeId = server.store(number(request, "StoreId")).get("StoreId");
        int categoryId = number(request, "CatagoryId");
        String term = request.has("ProductSearchTerm") && !request.get("ProductSearchTerm").isJsonNull()
                ? request.get("ProductSearchTerm").getAsString().toLowerCase() : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("StoreId").equals(storeId) && (categoryId == 0 || product.get("CategoryId").getAsInt() == categoryId)
                    && product.get("ProductName").getAsString().toLowerCase().contains(term)) {
                found.add(product);
            }
        }
        JsonObject response = new JsonObject();
        int by = number(request, "GetProductsBy");
        if (by == BY_WISHLIST || by == BY_ORDERS) {
            found = customersProducts(server, storeId, server.customer(number(request, "CustomerId")), by == BY_WISHLIST);
            if (found.isEmpty()) {
                return answer("Products", new JsonArray());
            }
        }
        if (request.has("FilterRequired") && request.get("FilterRequired").getAsBoolean()) {
            response.add("ProductFilters", filters(found));
        }
        for (JsonElement filter : request.has("CustomFields") ? request.getAsJsonArray("CustomFields") : new JsonArray()) {
            String name = filter.getAsJsonObject().get("Name").getAsString();
            JsonArray values = filter.getAsJsonObject().getAsJsonArray("Values");
            found.removeIf(product -> values.size() > 0 && !values.contains(product.getAsJsonObject("CustomFields").get(name)));
        }
        int sortOrder = number(request, "SortOrder");
        if (sortOrder >= 1 && sortOrder <= 4) {
            Comparator<JsonObject> order = sortOrder <= 2 ? Comparator.comparing(product -> product.get("ProductName").getAsString().toLowerCase())
                    : Comparator.comparingDouble(ProductRoutes::price);
            found.sort(sortOrder % 2 == 1 ? order : order.reversed());
        }
        // a search that matches nothing answers an empty page, beside which the screen shows its categories
        if (found.isEmpty() && number(request, "GetProductsBy") != BY_SEARCH_TERM) {
            throw new StubServer.Refusal(STATUS_EMPTY_LIST, "No products found");
        }
        int pageSize = Math.max(1, number(request, "PageSize"));
        int from = Math.min(found.size(), Math.max(0, number(request, "PageIndex") - 1) * pageSize);
        JsonArray page = new JsonArray();
        for (JsonObject product : found.subList(from, Math.min(from + pageSize, found.size()))) {
            page.add(forCustomer(server, product, number(request, "CustomerId")));
        }
        response.add("Products", page);
        return response;
    }

    /**
     * The store's products in the customer's wishlist, each with only its wished SKUs; or (wished
     * false) the store's products the customer ordered before, from the data's "orders".
     */
    private static List<JsonObject> customersProducts(StubServer server, JsonElement storeId, JsonObject customer, boolean wished) {
        JsonArray wishlist = wishlist(server, customer);
        JsonArray ordered = new JsonArray();
        for (JsonObject order : server.findAll("orders", "CustomerId", customer.get("CustomerId").getAsInt())) {
            for (JsonElement line : order.getAsJsonArray("OrderDetails")) {
                ordered.add(line.getAsJsonObject().get("ProductId"));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject().deepCopy();
            JsonArray skus = new JsonArray();
            for (JsonElement sku : product.getAsJsonArray("SKUList")) {
                if (!wished || wishlist.contains(sku.getAsJsonObject().get("SKUId"))) {
                    skus.add(sku);
                }
            }
            product.add("SKUList", skus);
            if (product.get("StoreId").equals(storeId) && skus.size() > 0 && (wished || ordered.contains(product.get("ProductId")))) {
                found.add(product);
            }
        }
        return found;
    }

    /** One filter per custom field of the products, with their values, none selected. */
    private static JsonArray filters(List<JsonObject> products) {
        List<String> names = new ArrayList<>();
        for (JsonObject product : products) {
            for (String name : product.getAsJsonObject("CustomFields").keySet()) {
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        JsonArray filters = new JsonArray();
        for (String name : names) {
            TreeSet<String> values = new TreeSet<>();
            for (JsonObject product : products) {
                if (product.getAsJsonObject("CustomFields").has(name)) {
                    values.add(product.getAsJsonObject("CustomFields").get(name).getAsString());
                }
            }
            JsonObject filter = answer("Name", new JsonPrimitive(name));
            filter.add("Values", new JsonArray());
            filter.add("ValuesList", new JsonArray());
            for (String value : values) {
                filter.getAsJsonArray("Values").add(value);
                filter.getAsJsonArray("ValuesList").add(answer("Selected", new JsonPrimitive(false)));
            }
            filters.add(filter);
        }
        return filters;
    }

    /**
     * The product's rating summary (RatingCounts: how many gave 1 to 5 stars) and a page of the
     * ratings that carry a review.
     */
    private static JsonObject ratings(StubServer server, JsonElement productId, int pageIndex, int pageSize) {
        JsonArray counts = new JsonArray();
        int[] stars = new int[5];
        int sum = 0;
        JsonArray reviews = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject();
            if (review.get("ProductId").equals(productId)) {
                stars[review.get("Rating").getAsInt() - 1]++;
                sum += review.get("Rating").getAsInt();
                if (!review.get("Review").getAsString().isEmpty()) {
                    reviews.add(review);
                }
            }
        }
        int total = 0;
        for (int count : stars) {
            counts.add(count);
            total += count;
        }
        JsonObject response = answer("RatingCounts", counts);
        response.addProperty("AverageRating", total == 0 ? 0 : (double) sum / total);
        response.addProperty("TotalRatings", total);
        response.addProperty("TotalReviews", reviews.size());
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, pageIndex - 1) * pageSize; i < reviews.size() && page.size() < pageSize; i++) {
            page.add(reviews.get(i));
        }
        response.add("Reviews", page);
        return response;
    }
}
