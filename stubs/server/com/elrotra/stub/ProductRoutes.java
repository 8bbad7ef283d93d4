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
 * values, sorted, paged), one product, the customers' wishlists, share links, ratings and
 * reviews, and the categories the filter screen offers.
 */
final class ProductRoutes {
    private static final int STATUS_EMPTY_LIST = 122;

    private ProductRoutes() {
    }

    static void register(StubServer server) {
        server.route("Catalog/GetProductListing", request -> listing(server, request));
        server.route("Catalog/GetProductInfo", request -> {
            JsonObject response = new JsonObject();
            response.add("Product", forCustomer(server, product(server, number(request, "ProductId")), number(request, "CustomerId")));
            return response;
        });
        server.route("Catalog/AddRemoveWishlist", request -> {
            JsonArray wishlist = wishlist(server, customer(server, number(request, "CustomerId")));
            boolean add = request.get("IsAddToWishlist").getAsBoolean() && !request.get("IsRemoveAll").getAsBoolean();
            if (request.get("IsRemoveAll").getAsBoolean()) {
                while (wishlist.size() > 0) {
                    wishlist.remove(0);
                }
            } else {
                JsonPrimitive sku = new JsonPrimitive(number(request, "SKUId"));
                if (productOf(server, sku.getAsInt()) == null) {
                    throw new StubServer.Refusal(2, "Unknown SKU " + sku);
                }
                wishlist.remove(sku);
                if (add) {
                    wishlist.add(sku);
                }
            }
            JsonObject response = new JsonObject();
            response.addProperty("IsAdded", add);
            return response;
        });
        server.route("Catalog/GetShareLink", request -> {
            int productId = product(server, number(request, "ProductId")).get("ProductId").getAsInt();
            JsonObject response = new JsonObject();
            response.addProperty("ShareUrl", server.baseUrl() + "share/" + request.get("AppId").getAsString() + "?branchId="
                    + number(request, "BranchId") + "&productId=" + productId + "&type=" + number(request, "ShareType"));
            return response;
        });
        server.route("Catalog/AddRating", request -> {
            JsonObject customer = customer(server, number(request, "CustomerId"));
            int productId = product(server, number(request, "ProductId")).get("ProductId").getAsInt();
            int rating = number(request, "Rating");
            boolean add = request.get("IsAddRating").getAsBoolean();
            if (add && (rating < 1 || rating > 5)) {
                throw new StubServer.Refusal(2, "A rating is from 1 to 5");
            }
            String review = "";
            JsonArray reviews = server.data.getAsJsonArray("reviews");
            for (JsonElement old : reviews) {
                if (old.getAsJsonObject().get("ProductId").getAsInt() == productId
                        && old.getAsJsonObject().get("CustomerId").equals(customer.get("CustomerId"))) {
                    review = old.getAsJsonObject().get("Review").getAsString();
                    reviews.remove(old);
                    break;
                }
            }
            if (add) {
                JsonObject entry = new JsonObject();
                entry.addProperty("ProductId", productId);
                entry.add("CustomerId", customer.get("CustomerId"));
                entry.add("CustomerName", customer.get("Name"));
                entry.addProperty("Rating", rating);
                entry.addProperty("Review", review);
                reviews.add(entry);
            }
            return ratings(server, productId, 0, 0);
        });
        server.route("Catalog/GetRateReview", request -> ratings(server, product(server, number(request, "ProductId")).get("ProductId").getAsInt(),
                number(request, "PageIndex"), number(request, "PageSize")));
        server.route("Catalog/GetFilterCategories", request -> {
            int storeId = customer(server, number(request, "CustomerId")).get("StoreId").getAsInt();
            int cityId = number(request, "CityId");
            boolean storeInCity = cityId == 0;
            for (JsonElement branch : server.data.getAsJsonArray("branches")) {
                storeInCity |= branch.getAsJsonObject().get("StoreId").getAsInt() == storeId
                        && branch.getAsJsonObject().get("CityId").getAsInt() == cityId;
            }
            JsonArray categories = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("categories")) {
                JsonObject category = element.getAsJsonObject();
                int count = 0;
                for (JsonElement product : server.data.getAsJsonArray("products")) {
                    count += product.getAsJsonObject().get("CategoryId").equals(category.get("Id")) ? 1 : 0;
                }
                if (storeInCity && count > 0 && category.get("StoreId").getAsInt() == storeId) {
                    JsonObject offered = new JsonObject();
                    offered.add("Id", category.get("Id"));
                    offered.add("Name", category.get("Name"));
                    offered.addProperty("ProductCount", count);
                    categories.add(offered);
                }
            }
            if (categories.size() == 0) {
                throw new StubServer.Refusal(STATUS_EMPTY_LIST, "No categories here");
            }
            return categories;
        });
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

    private static JsonObject customer(StubServer server, int customerId) {
        JsonObject customer = server.find("customers", "CustomerId", customerId);
        if (customer == null) {
            throw new StubServer.Refusal(2, "Unknown customer " + customerId);
        }
        return customer;
    }

    /** The product holding this SKU, or null. */
    private static JsonObject productOf(StubServer server, int skuId) {
        for (JsonElement product : server.data.getAsJsonArray("products")) {
            for (JsonElement sku : product.getAsJsonObject().getAsJsonArray("SKUList")) {
                if (sku.getAsJsonObject().get("SKUId").getAsInt() == skuId) {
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
        int storeId = server.store(number(request, "StoreId")).get("StoreId").getAsInt();
        int categoryId = number(request, "CatagoryId");
        String term = request.has("ProductSearchTerm") && !request.get("ProductSearchTerm").isJsonNull()
                ? request.get("ProductSearchTerm").getAsString().toLowerCase() : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("StoreId").getAsInt() == storeId && (categoryId == 0 || product.get("CategoryId").getAsInt() == categoryId)
                    && product.get("ProductName").getAsString().toLowerCase().contains(term)) {
                found.add(product);
            }
        }
        JsonArray filters = filters(found);
        if (request.has("CustomFields") && request.get("CustomFields").isJsonArray()) {
            for (JsonElement filter : request.getAsJsonArray("CustomFields")) {
                String name = filter.getAsJsonObject().get("Name").getAsString();
                JsonArray values = filter.getAsJsonObject().getAsJsonArray("Values");
                if (values.size() > 0) {
                    found.removeIf(product -> !values.contains(product.getAsJsonObject("CustomFields").get(name)));
                }
            }
        }
        Comparator<JsonObject> byName = Comparator.comparing(product -> product.get("ProductName").getAsString().toLowerCase());
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(ProductRoutes::price);
        int sortOrder = number(request, "SortOrder");
        if (sortOrder >= 1 && sortOrder <= 4) {
            Comparator<JsonObject> order = sortOrder <= 2 ? byName : byPrice;
            found.sort(sortOrder % 2 == 1 ? order : order.reversed());
        }
        if (found.isEmpty()) {
            throw new StubServer.Refusal(STATUS_EMPTY_LIST, "No products found");
        }
        int pageSize = Math.max(1, number(request, "PageSize"));
        int from = Math.max(0, number(request, "PageIndex") - 1) * pageSize;
        JsonArray page = new JsonArray();
        for (JsonObject product : found.subList(Math.min(from, found.size()), Math.min(from + pageSize, found.size()))) {
            page.add(forCustomer(server, product, number(request, "CustomerId")));
        }
        JsonObject response = new JsonObject();
        response.add("Products", page);
        if (request.has("FilterRequired") && request.get("FilterRequired").getAsBoolean()) {
            response.add("ProductFilters", filters);
        }
        return response;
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
            JsonObject filter = new JsonObject();
            JsonArray valueList = new JsonArray();
            JsonArray selected = new JsonArray();
            for (String value : values) {
                valueList.add(value);
                JsonObject flag = new JsonObject();
                flag.addProperty("Selected", false);
                selected.add(flag);
            }
            filter.addProperty("Name", name);
            filter.add("Values", valueList);
            filter.add("ValuesList", selected);
            filters.add(filter);
        }
        return filters;
    }

    /**
     * The product's rating summary (RatingCounts: how many gave 1 to 5 stars) and a page of the
     * ratings that carry a review.
     */
    private static JsonObject ratings(StubServer server, int productId, int pageIndex, int pageSize) {
        int[] counts = new int[5];
        int total = 0, sum = 0;
        JsonArray reviews = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject();
            if (review.get("ProductId").getAsInt() == productId) {
                int rating = review.get("Rating").getAsInt();
                counts[rating - 1]++;
                total++;
                sum += rating;
                if (!review.get("Review").getAsString().isEmpty()) {
                    reviews.add(review);
                }
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("AverageRating", total == 0 ? 0 : (double) sum / total);
        response.addProperty("TotalRatings", total);
        response.addProperty("TotalReviews", reviews.size());
        JsonArray countList = new JsonArray();
        for (int count : counts) {
            countList.add(count);
        }
        response.add("RatingCounts", countList);
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, pageIndex - 1) * pageSize; i < reviews.size() && page.size() < pageSize; i++) {
            page.add(reviews.get(i));
        }
        response.add("Reviews", page);
        return response;
    }
}
